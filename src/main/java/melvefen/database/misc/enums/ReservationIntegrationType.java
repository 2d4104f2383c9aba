/*
 * Three reservation integration choices, including NONE; no register is built here.
 */
package melvefen.database.misc.enums;

public enum ReservationIntegrationType
{
    DIAMONDBACK,
    RESTAURANTDIARY,
    NONE;
}
