/*
 * Names four delivery states: assigned, returned, paid and deleted.
 */
package melvefen.database.queries.sales;

public enum DeliveryState {

    ASSIGNED,
    RETURNED, PAID, DELETED;
}
