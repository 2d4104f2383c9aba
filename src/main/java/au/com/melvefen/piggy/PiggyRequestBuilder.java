package au.com.melvefen.piggy;

import au.com.melvefen.xmlintegration.piggy.GuestCharge;
import au.com.melvefen.xmlintegration.piggy.GuestInquiry;
import au.com.melvefen.xmlintegration.piggy.GuestItem;
import au.com.melvefen.xmlintegration.piggy.PaymentInfo;
import au.com.melvefen.xmlintegration.piggy.PiggyRequest;
import au.com.melvefen.xmlintegration.piggy.SearchType;

import java.util.List;

/**
 * Collects the values of a request to the Piggy service. Each build method returns a new request
 * with the values every request carries (store, account, terminal, workstation, room and request
 * date) and the part that its kind of request sends.
 */
public class PiggyRequestBuilder {

    private Long storeId;
    private Long accountId;
    private Long terminalId;
    private Long requestDate;
    private String workstationId;
    private String roomNumber;
    private SearchType searchType;
    private GuestInquiry guestInquiry;
    private GuestCharge guestCharge;
    private List<GuestItem> nonRoomAccountSales;
    private PaymentInfo nonRoomAccountPayment;

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setTerminalId(Long terminalId) {
        this.terminalId = terminalId;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public void setWorkstationId(String workstationId) {
        this.workstationId = workstationId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public void setGuestInquiry(GuestInquiry guestInquiry) {
        this.guestInquiry = guestInquiry;
    }

    public void setGuestCharge(GuestCharge guestCharge) {
        this.guestCharge = guestCharge;
    }

    public void setNonRoomAccountSales(List<GuestItem> nonRoomAccountSales) {
        this.nonRoomAccountSales = nonRoomAccountSales;
    }

    public void setNonRoomAccountPayment(PaymentInfo nonRoomAccountPayment) {
        this.nonRoomAccountPayment = nonRoomAccountPayment;
    }

    /**
     * A guest search: the search type and the guest inquiry.
     */
    public PiggyRequest buildForGuestInquiry() {
        PiggyRequest request = buildCommon();
        request.setSearchType(searchType);
        request.setGuestInquiry(guestInquiry);
        return request;
    }

    /**
     * A charge to a guest: the guest charge.
     */
    public PiggyRequest buildForGuestCharge() {
        PiggyRequest request = buildCommon();
        request.setGuestCharge(guestCharge);
        return request;
    }

    /**
     * Sales of the non-room account.
     */
    public PiggyRequest buildPushNonRoomSales() {
        PiggyRequest request = buildCommon();
        request.setNonRoomAccountSales(nonRoomAccountSales);
        return request;
    }

    /**
     * A payment on the non-room account.
     */
    public PiggyRequest buildSendNonRoomPayment() {
        PiggyRequest request = buildCommon();
        request.setNonRoomAccountPayment(nonRoomAccountPayment);
        return request;
    }

    private PiggyRequest buildCommon() {
        PiggyRequest request = new PiggyRequest();
        request.setStoreId(storeId);
        request.setAccountId(accountId);
        request.setTerminalId(terminalId);
        request.setRequestDate(requestDate);
        request.setWorkstationId(workstationId);
        request.setRoomNumber(roomNumber);
        return request;
    }
}
