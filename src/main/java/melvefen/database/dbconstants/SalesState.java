/*
 * String constants for sale and item states; the item values are stored as NOT_PAID and PAID,
 * without the ITEM_ prefix.
 */
package melvefen.database.dbconstants;

public final class SalesState
{
    public static final String NOT_PRINTED = "NOT_PRINTED";

    public static final String PRINTED = "PRINTED";

    public static final String CLOSED = "CLOSED";

    public static final String OPEN = "OPEN";

    public static final String ITEM_NOT_PAID = "NOT_PAID";

    public static final String ITEM_PAID = "PAID";



    private SalesState()
    {
    }
}
