package melvefen.database.inventory.unorderable;

/**
 * <p>This class holds some constants used
 * in {@link Unorderable Items} and related
 * classes. This class should always be
 * used for the {@link Unorderable Item}
 * identifier string, price, and loyalty
 * identifiers.</p>
 */
public class UnorderableItemConstants
{
    /**
     * <p>The name for the unorderable item
     * in the database.</p>
     */
    public static final String UNORDERABLE_ITEM = "!Unorderable Item!";

    /**
     * <p>The price of an unorderable item.</p>
     */
    public static final String UNORDERABLE_PRICE_0 = "0";

    /**
     * <p>The loyalty required to add an
     * unorderable item via loyalty.</p>
     */
    public static final int UNORDERABLE_LOYALTY_ADD = 0;

    /**
     * <p>The loyalty required to redeem
     * an unorderable item via loyalty.</p>
     */
    public static final int UNORDERABLE_LOYALTY_REDEEM = 99999;
}
