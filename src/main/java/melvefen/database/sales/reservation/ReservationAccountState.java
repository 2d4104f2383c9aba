/*
 * Lists the states of a link between a reservation and an account: OPEN when created, then CLOSED
 * or MOVED after delinking. The register maps string keys to constants and is built by
 * PersistentEnumeration.
 */
package melvefen.database.sales.reservation;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ReservationAccountState
{
    OPEN,
    CLOSED,
    MOVED;

    private static final Map<String, ReservationAccountState> register;
    static
    {
        register = PersistentEnumeration.buildRegister(ReservationAccountState.values());
    }


    public static Map<String, ReservationAccountState> getRegister()
    {
        return register;
    }
}
