/*
 * Fixed labels and default values that UnknownItemResolver uses both to find its placeholder
 * records and to fill them in when creating them. Because lookups match on these labels, changing
 * one means existing placeholders are no longer found and new ones are created.
 */
package melvefen.integration.onlinesales.unknownitem;

public class UnknownItemsConstants {

    public static final String UNKNOWN_ITEM = "!Unknown Online Item!";
    public static final String UNKNOWN_ADD_GROUP = "!Unknown Online Add Group!";
    public static final String UNKNOWN_ADD = "!Unknown Online Add!";
    public static final String UNKNOWN_COMBO_GROUP = "!Unknown Online Combo Group!";
    public static final String UNKNOWN_COMBO = "!Unknown Online Combo!";
    public static final String UNKNOWN_OPTION_GROUP = "!Unknown Online Option Group!";
    public static final String UNKNOWN_OPTION = "!Unknown Online Option!";
    public static final String UNKNOWN_REMOVE = "!Unknown Online Remove!";


    public static final String UNKNOWN_PRICE_1 = "1";
    /**
     * Parsed into a Price for the unit price level, add, option and remove.
     */
    public static final String UNKNOWN_PRICE_0 = "0";
    /**
     * Loyalty add and redeem values set on a newly created unit price level.
     */
    public static final int UNKNOWN_LOYALTY_ADD = 0;
    public static final int UNKNOWN_LOYALTY_REDEEM = 99999;

    /**
     * Parsed into a SalesQuantity for both the minimum and maximum of the combo group.
     */
    public static final String UNKNOWN_QUANTITY_1 = "1";


}
