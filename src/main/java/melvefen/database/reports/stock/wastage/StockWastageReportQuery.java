/*
 * Holds the headings and the SQL for the wastage report. displayColumns are the report headings,
 * with the value heading localised for the GST label. dbColumns lists database expressions in the
 * same order. doQuery joins usage, item, user, on-hand and area tables and keeps only active
 * usages in the WASTED state. It selects eleven values, whose positions the provider's colIndex
 * relies on, and orders the rows newest first.
 */
package melvefen.database.reports.stock.wastage;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

import java.text.MessageFormat;

import melvefen.database.misc.SystemProperty;
import melvefen.internationalization.Internationalization;

public class StockWastageReportQuery {
    
    /**
     * Built once when the class loads, so the localised GST literal in effect at that moment is
     * the one used from then on.
     */
    private static final String VALUE_EX_GST_COL_NAME = MessageFormat.format(
        "Value (Ex {0})", Internationalization.getLiteralFor("GST"));            

    /**
     * Order matters: the provider treats index 1 as quantity, 2 as date, 6 as value and 7 as stock
     * ID.
     */
    public static String[] displayColumns = new String[]
    {
        "Stock Item", "Quantity", "Date", "User", "Stock Area", "Reason",VALUE_EX_GST_COL_NAME,
        "Stock ID"
    };
    
    static final String DB_STOCK_USAGE_ID = "stock_usage.ID";
    
    static final String DB_STOCK_ID = "stock_item.ID";

    static final String DB_STOCK_ITEM_NAME = "stock_item.Name";
    
    static final String DB_STOCK_USAGE_QUANTITY = "stock_usage.Quantity";

    static final String DB_STOCK_USAGE_DATE = "stock_usage.UsageDate";

    static final String DB_USER_NAME = "UserName";

    static final String DB_STOCK_USAGE_CREATION_DATE = "stock_usage.CreationDate";

    static final String DB_STOCK_ITEM_DISPLAY_UNIT = "stock_item.fk_display_measure_unit_container";
    
    static final String DB_STOCK_USAGE_VALUE = "UsageValue";
    
    public static String[] dbColumns = new String[]
    {
        DB_STOCK_ITEM_NAME, 
        DB_STOCK_USAGE_QUANTITY, 
        DB_STOCK_USAGE_DATE, 
        DB_USER_NAME, 
        "stock_area.Name", 
        "Reason",
        DB_STOCK_USAGE_VALUE,
        "stock_item.ID"
    };
    
    
    public static SelectQuery doQuery(){
        
        SelectQuery baseQuery = SQL.createQuery(new String[]
        {
            "stock_usage","stock_item","config_user","stock_on_hand","stock_area"
        });
        // Drops whatever conditions createQuery may have set, so only the conditions added below
        // apply.
        baseQuery.clearWhere();
        baseQuery.addWhere(SQL.join("stock_on_hand","stock_item"));
        baseQuery.addWhere(SQL.join("stock_on_hand","stock_area"));
        baseQuery.addWhere(SQL.join("stock_usage","stock_item"));
        // The usage's own area column ties it to stock_area; with stock_on_hand also linked to
        // item and area, a usage row appears only where a matching on-hand row exists.
        baseQuery.addWhere("stock_usage.FK_stock_area = stock_area.ID");
        baseQuery.addWhere("stock_usage.FK_config_user = config_user.ID");        
        baseQuery.addWhere(SQL.isActive("stock_usage"));
        baseQuery.addWhere("stock_usage.usage_state = 'WASTED'");
        baseQuery.clearSelectValues();
        // Select positions 0 to 10 here are what colIndex indexes; CreationDate at position 8 and
        // the ID at 0 are not mapped to any display column.
        baseQuery.addSelectValue("stock_usage.ID");
        baseQuery.addSelectValue("stock_item.Name");
        baseQuery.addSelectValue(DB_STOCK_ITEM_DISPLAY_UNIT);
        baseQuery.addSelectValue(DB_STOCK_USAGE_QUANTITY);
        baseQuery.addSelectValue(DB_STOCK_USAGE_DATE);
        // Gives "FirstName Surname" under the alias DB_USER_NAME.
        baseQuery.addSelectValue("CONCAT(config_user.FirstName, CONCAT(' ', config_user.Surname)) AS UserName");
        baseQuery.addSelectValue("stock_area.Name");
        baseQuery.addSelectValue("Reason");
        baseQuery.addSelectValue("CreationDate");
        // The base tax factor is concatenated into the SQL text when doQuery is called; a cost of
        // -4.5 on an item without tax_included gives UsageValue 4.5.
        baseQuery.addSelectValue("IF(stock_item.tax_included, -stock_usage.HistoricalCost * " +
            SystemProperty.getInstance().getBaseTaxFactor() +
            ", -stock_usage.HistoricalCost)  AS " +
            DB_STOCK_USAGE_VALUE);
        baseQuery.addSelectValue("stock_item.ID");
        // Newest usage date first; the usage ID, also descending, breaks ties between rows on the
        // same date.
        baseQuery.addOrderBy(DB_STOCK_USAGE_DATE,false);
        baseQuery.addOrderBy(DB_STOCK_USAGE_ID,false);
        return baseQuery;
    }
}
