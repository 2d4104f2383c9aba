/*
 * Forms the root request message, written as element piggyRequest. It carries store, account and
 * terminal identifiers, a search type, and the guest inquiry, guest charge and non-room-account
 * parts of a request. Every field is an object type, so whichever parts a given message leaves out
 * are simply null after reading; the code does not tie any part to a particular searchType.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PiggyRequest", propOrder = {
    "storeId",
    "accountId",
    "terminalId",
    "requestDate",
    "workstationId",
    "roomNumber",
    "searchType",
    "guestInquiry",
    "guestCharge",
    "nonRoomAccountSales",
    "nonRoomAccountPayment"
})
@XmlRootElement
public class PiggyRequest {
    // The identifiers and requestDate are boxed Longs, so an absent element stays null; use a null
    // check, not a comparison with 0.
    protected Long storeId;
    protected Long accountId;
    protected Long terminalId;
    // requestDate is a nullable Long, while PiggyResponse.responseDate is a primitive long that
    // defaults to 0; code that copies one into the other must handle null.
    protected Long requestDate;
    protected String workstationId;
    protected String roomNumber;
    // Typed by the SearchType enum, so when reading, JAXB accepts only a value that matches one of
    // that enum's constants.
    protected SearchType searchType;
    protected GuestInquiry guestInquiry;
    protected GuestCharge guestCharge;
    // Unlike the lists in PiggyResponse and PiggyStoreConfig, this one has a setter and no lazy
    // creation.
    protected List<GuestItem> nonRoomAccountSales;
    // A single PaymentInfo, written as one nested element after the sales list, as propOrder
    // fixes.
    protected PaymentInfo nonRoomAccountPayment;

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long value) {
        this.storeId = value;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long value) {
        this.accountId = value;
    }

    public Long getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(Long value) {
        this.terminalId = value;
    }

    public Long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Long value) {
        this.requestDate = value;
    }

    public String getWorkstationId() {
        return workstationId;
    }

    public void setWorkstationId(String value) {
        this.workstationId = value;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String value) {
        this.roomNumber = value;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType value) {
        this.searchType = value;
    }

    public GuestInquiry getGuestInquiry() {
        return guestInquiry;
    }

    public void setGuestInquiry(GuestInquiry value) {
        this.guestInquiry = value;
    }

    public GuestCharge getGuestCharge() {
        return guestCharge;
    }

    public void setGuestCharge(GuestCharge value) {
        this.guestCharge = value;
    }

    // May return null when no sales were read or set; callers must check before iterating.
    public List<GuestItem> getNonRoomAccountSales() {
        return nonRoomAccountSales;
    }

    // Stores the given list reference itself with no copy, so later changes the caller makes to
    // that list show up in this request.
    public void setNonRoomAccountSales(List<GuestItem> value) {
        this.nonRoomAccountSales = value;
    }

    public PaymentInfo getNonRoomAccountPayment() {
        return nonRoomAccountPayment;
    }

    public void setNonRoomAccountPayment(PaymentInfo value) {
        this.nonRoomAccountPayment = value;
    }

}
