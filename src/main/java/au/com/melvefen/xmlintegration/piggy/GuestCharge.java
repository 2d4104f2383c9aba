/*
 * Describes one charge: guest name and number, hotel and reservation ids, receipt type, check
 * number, a matchFromPostList string, a BigDecimal totalBillAmount and a list of GuestItem lines,
 * bound in that order. Every id here is a String, unlike the numeric reservationId of
 * GuestAccountSummary, so values pass through as text.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GuestCharge", propOrder = {
    "guestName",
    "guestNumber",
    "hotelId",
    "reservationId",
    "receiptType",
    "checkNumber",
    "matchFromPostList",
    "totalBillAmount",
    "items"
})
public class GuestCharge {
    protected String guestName;
    protected String guestNumber;
    protected String hotelId;
    protected String reservationId;
    protected String receiptType;
    protected String checkNumber;
    // A String rather than a boolean, so whatever text the element carries is kept unchanged.
    protected String matchFromPostList;
    // Stored as given. This class does not sum the prices of its GuestItem lines, so a total of
    // 30.00 with items priced 10.00 and 15.00 is kept unchanged.
    protected BigDecimal totalBillAmount;
    protected List<GuestItem> items;

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String value) {
        this.guestName = value;
    }

    public String getGuestNumber() {
        return guestNumber;
    }

    public void setGuestNumber(String value) {
        this.guestNumber = value;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String value) {
        this.hotelId = value;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String value) {
        this.reservationId = value;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String value) {
        this.receiptType = value;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String value) {
        this.checkNumber = value;
    }

    public String getMatchFromPostList() {
        return matchFromPostList;
    }

    public void setMatchFromPostList(String value) {
        this.matchFromPostList = value;
    }

    public BigDecimal getTotalBillAmount() {
        return totalBillAmount;
    }

    public void setTotalBillAmount(BigDecimal value) {
        this.totalBillAmount = value;
    }

    // Lazily created live list of GuestItem lines. With no setter, lines are added through this
    // return value.
    public List<GuestItem> getItems() {
        if (items == null) {
            items = new ArrayList<GuestItem>();
        }
        return this.items;
    }

}
