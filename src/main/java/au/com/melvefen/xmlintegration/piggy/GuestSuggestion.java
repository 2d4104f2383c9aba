/*
 * Holds one candidate guest match that a lookup can return; PiggyResponse carries a list of these.
 * With field access, JAXB reads and writes the nine fields directly and never calls the accessors,
 * which serve Java callers only. propOrder fixes the order in which child elements are written.
 * JAXB rejects a propOrder entry that names no property when the context is built, so renaming a
 * field means renaming its entry too.
 */
package au.com.melvefen.xmlintegration.piggy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GuestSuggestion", propOrder = {
    "guestName",
    "guestNumber",
    "hotelId",
    "reservationId",
    "reservationStatus",
    "receiptType",
    "roomAccountId",
    "roomNumber",
    "extTxnId"
})
public class GuestSuggestion {
    // All nine fields are object types, so any element missing from the input leaves its field
    // null, and JAXB omits a null field when writing; callers must null-check even the numeric
    // ones.
    protected String guestName;
    protected String guestNumber;
    protected String hotelId;
    protected String reservationId;
    protected String reservationStatus;
    protected String receiptType;
    // Boxed Integer rather than int, so an absent room account stays null instead of reading as 0.
    protected Integer roomAccountId;
    protected String roomNumber;
    // Boxed Long for the same reason: a missing extTxnId element cannot be mistaken for 0.
    protected Long extTxnId;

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

    public String getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(String value) {
        this.reservationStatus = value;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String value) {
        this.receiptType = value;
    }

    public Integer getRoomAccountId() {
        return roomAccountId;
    }

    public void setRoomAccountId(Integer value) {
        this.roomAccountId = value;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String value) {
        this.roomNumber = value;
    }

    public Long getExtTxnId() {
        return extTxnId;
    }

    public void setExtTxnId(Long value) {
        this.extTxnId = value;
    }

}
