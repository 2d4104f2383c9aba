/*
 * Booking states, each carrying a fixed integer code from 0 to 9 exposed by getCode; unlike the
 * other status enums it has no reverse lookup.
 */
package melvefen.integration.restaurantdiary.enums;

public enum RDBookingStatus {
    UNCONFIRMED(0), 
    BOOKED(1), 
    CONFIRMED(2), 
    CLOSED(3), 
    CANCELLED(4), 
    EXPIRED(5), 
    PENDING(6), 
    DECLINED(7), 
    LOCKED(8), 
    WAIT(9);
    
    private final int code;
    
    private RDBookingStatus(final int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
