/*
 * Holds the select query and the column labels for the stock adjustments report. doQuery joins
 * each stock usage to its item, stock area, user and stock-on-hand entries, and keeps only active
 * usages in the ADJUST state. It selects ten values in a fixed order that the provider reads by
 * position.
 */
package melvefen.database.reports.stock.adjustment;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

import java.text.MessageFormat;

import melvefen.internationalization.Internationalization;

public class StockAdjustmentReportQuery {

    static final String DB_STOCK_USAGE_ID = "stock_usage.ID";
    static final String DB_STOCK_ITEM_NAME = "stock_item.Name";
    /**
     * The leading minus makes this a negated expression rather than a plain column, so it flips
     * the stored quantity's sign.
     */
    static final String DB_STOCK_USAGE_QUANTITY = "-stock_usage.Quantity";
    static final String DB_STOCK_USAGE_DATE = "stock_usage.UsageDate";
    static final String DB_USER_NAME = "UserName";
    static final String DB_STOCK_USAGE_CREATION_DATE = "stock_usage.CreationDate";
    static final String DB_STOCK_ITEM_DISPLAY_UNIT = "stock_item.fk_display_measure_unit_container";
    public static final String DB_STOCK_USAGE_VALUE = "UsageValue";
    /**
     * Source columns, listed in the same order as displayColumns, one for each displayed column.
     */
    public static String[] dbColumns = new String[]{
            DB_STOCK_ITEM_NAME,
            DB_STOCK_USAGE_QUANTITY,
            DB_STOCK_USAGE_DATE,
            DB_USER_NAME,
            "stock_area.Name",
            "Reason",
            DB_STOCK_USAGE_VALUE
    };
    /**
     * Resolved once at class load. The value heading embeds the localized GST literal through
     * MessageFormat.
     */
    private static final String GST = Internationalization.getLiteralFor("GST");
    private static final String VALUE_COL_NAME = MessageFormat.format("Value (Inc {0})", GST);
    public static String[] displayColumns = new String[] {
            "Stock Item",
            "Quantity",
            "Date",
            "User",
            "Stock Area",
            "Reason",
            VALUE_COL_NAME
    };

    public static SelectQuery doQuery(){
        SelectQuery baseQuery = SQL.createQuery(new String[]{"stock_usage", "stock_item",
                "config_user", "stock_area", "stock_on_hand"});

        // Drops any where conditions the created query starts with before adding the joins and the
        // active, ADJUST-state filters.
        baseQuery.clearWhere();
        baseQuery.addWhere(SQL.join("stock_on_hand", "stock_item"));
        baseQuery.addWhere(SQL.join("stock_on_hand", "stock_area"));
        baseQuery.addWhere(SQL.join("stock_usage", "stock_item"));
        baseQuery.addWhere("stock_usage.FK_stock_area = stock_area.ID");
        baseQuery.addWhere("stock_usage.FK_config_user = config_user.ID");
        baseQuery.addWhere(SQL.isActive("stock_usage"));
        baseQuery.addWhere("stock_usage.usage_state = 'ADJUST'");
        // Select order is positional: the display-unit link lands at index 2 and UsageValue at
        // index 9, which are the positions the provider's colIndex and its measure-unit lookup
        // expect.
        baseQuery.clearSelectValues();
        baseQuery.addSelectValue(DB_STOCK_USAGE_ID);
        baseQuery.addSelectValue(DB_STOCK_ITEM_NAME);
        baseQuery.addSelectValue(DB_STOCK_ITEM_DISPLAY_UNIT);
        baseQuery.addSelectValue(DB_STOCK_USAGE_QUANTITY);
        baseQuery.addSelectValue(DB_STOCK_USAGE_DATE);
        baseQuery.addSelectValue("CONCAT(config_user.FirstName, CONCAT(' ', config_user.Surname)) AS " + DB_USER_NAME);
        baseQuery.addSelectValue("stock_area.Name");
        baseQuery.addSelectValue("Reason");
        baseQuery.addSelectValue("CreationDate");
        // Historical cost is negated like the quantity, so both show with the opposite sign to
        // what is stored.
        baseQuery.addSelectValue("-HistoricalCost AS UsageValue");
        baseQuery.addOrderBy(DB_STOCK_USAGE_DATE, false);
        // The usage ID orders rows that share the same usage date.
        baseQuery.addOrderBy(DB_STOCK_USAGE_ID, false);

        return baseQuery;
    }
}
