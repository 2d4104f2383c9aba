/*
 * Holds one queued update and what it carries. It is either a sale, with an account and possibly a
 * reservation, or a booking, with only a reservation. The constructor used fixes the type: a lone
 * Reservation gives Bookings, and any constructor taking an Account gives Sales. The creation time
 * and a retry count travel with it, and only the retry count can change.
 */
package melvefen.integration.diamondback;

import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;

public class DiamondBackUpdate {
    
    public static enum Type {
        Sales,
        Bookings
    };
    
    
    private final Type type;
    private Account account;
    private Reservation reservation;
    /**
     * Starts at 0 and only incrementAttempts raises it.
     */
    private int attempt = 0;
    /**
     * Milliseconds since the epoch, taken when the update is created.
     */
    private final long systemTime;
    
    public DiamondBackUpdate(Reservation reservation) {
        this.reservation = reservation;
        this.type = Type.Bookings;
        this.systemTime = System.currentTimeMillis();
    }
    
    /**
     * Even with a reservation attached, an account makes this a Sales update.
     */
    public DiamondBackUpdate(Account account, Reservation reservation) {
        this.account = account;
        this.reservation = reservation;
        this.type = Type.Sales;
        this.systemTime = System.currentTimeMillis();
    }
    
    public DiamondBackUpdate(Account account) {
        this.account = account;
        this.type = Type.Sales;
        this.systemTime = System.currentTimeMillis();
    }
    
    public long getSystemTime() {
        return systemTime;
    }
    
    public Type getType() {
        return type;
    }
    
    public Account getAccount() {
        return account;
    }
    
    public Reservation getReservation() {
        return reservation;
    }
    
    public void incrementAttempts() {
        attempt++;
    }
    
    public int getAttempts() {
        return attempt;
    }
    
}
