/*
 * Builds the per-item stock usage summary query and defines the labels and expressions the report
 * uses. doQuery joins stock_usage, stock_item and stock_group, keeps only active usage rows and
 * groups by item ID. It sums quantities by usage_state into totals for usage, sales,
 * pre-production, wastage, yield loss and adjustments, plus percentages and a tax-adjusted cost.
 * StockUsageReportSearcher adds date, area and group filters on top. StockUsageReportProvider
 * reads the selected values by position, so the order of the addSelectValue calls is part of the
 * contract.
 */
package melvefen.database.reports.stock.usage;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

import java.text.MessageFormat;

import melvefen.database.misc.SystemProperty;
import melvefen.internationalization.Internationalization;

public class StockUsageReportQuery {
    
    public static final String DISPLAYLABEL_GROUP = "Group";
    /**
     * Renders as "COGS (Ex ", then the localized GST literal, then a closing parenthesis.
     */
    public static final String DISPLAYLABEL_COST = MessageFormat.format("{0} (Ex {1})", "COGS", Internationalization.getLiteralFor("GST"));
    
    public static final String DB_ITEM_ID = "stock_item.ID";
    public static final String DB_ITEM_NAME = "stock_item.Name";
    public static final String DB_ITEM_QTY = "stock_item.Quantity";
    public static final String DB_GROUP_NAME = "stock_group.Name";
    public static final String DB_ITEM_STATE = "stock_item.system_state";
    public static final String DB_ITEM_DISPLAY_MEASURE = "stock_item.DisplayMeasureUnit";
    public static final String DB_ITEM_USAGE = "ItemUsage";
    public static final String DB_ITEM_WASTAGE = "ItemWastage";
    public static final String DB_ITEM_SOLD = "ItemSold";
    public static final String DB_ITEM_PREPROD = "ItemPreProd";
    public static final String DB_ITEM_WASTE_PERCENT = "WastePercent";
    public static final String DB_ITEM_USAGE_COST = "UsageCost";
    public static final String DB_ITEM_ADJUST = "ItemAdjust";
    public static final String DB_YIELD_LOSS = "YieldLoss";
    public static final String DB_YIELD_LOSS_PERCENT = "YieldLossPercent";
    
    /**
     * Sums historical cost, multiplied by the base tax factor when the item has
     * replacement_cost_match_pre_prod or tax_included set, and taken as is otherwise. The factor
     * is read once when this class initializes, so a later change to it is not seen by queries
     * built afterwards in the same run.
     */
    private static final String DB_ITEM_USAGE_COST_FORMULA = "SUM(IF(stock_item.replacement_cost_match_pre_prod, stock_usage.HistoricalCost * " + SystemProperty.getInstance().getBaseTaxFactor() + 
                    ", IF(stock_item.tax_included, stock_usage.HistoricalCost * " + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_usage.HistoricalCost)))";
    
    /**
     * dbColumns and displayColumns are parallel, eleven entries each.
     */
    public static final String[] dbColumns = {DB_GROUP_NAME, DB_ITEM_NAME, DB_ITEM_USAGE, DB_ITEM_SOLD, DB_ITEM_PREPROD, DB_ITEM_WASTAGE, DB_ITEM_WASTE_PERCENT, DB_YIELD_LOSS, DB_YIELD_LOSS_PERCENT, DB_ITEM_ADJUST, DB_ITEM_USAGE_COST};
    public static final String[] displayColumns = {DISPLAYLABEL_GROUP, "Stock Item", "Total Qty Used", "Qty Sold", "Qty Pre Prod", "Qty Wasted", "Waste %", "Yield Loss", "Yield Loss %", "Qty Adjusted", DISPLAYLABEL_COST};

    
    /**
     * Builds the stock usage query.
     * 
     * @return the query
     */
    public static SelectQuery doQuery() {
        SelectQuery query = SQL.createQuery(new String[] { "stock_item", "stock_group", "stock_usage" });
        query.addSelectValue(DB_ITEM_NAME);
        query.addSelectValue(DB_ITEM_ID);
        query.addSelectValue(DB_ITEM_STATE);
        query.addSelectValue(DB_GROUP_NAME);
        query.addSelectValue(DB_ITEM_DISPLAY_MEASURE);
        query.addSelectValue(DB_ITEM_QTY);
        // Total usage counts NORMAL, WASTED and YIELD rows. Sold and pre-prod split the NORMAL
        // rows by class_type: null for sold, PRE_PROD_CONSUME for pre-prod.
        query.addSelectValue("SUM(IF(stock_usage.usage_state = 'NORMAL' OR stock_usage.usage_state = 'WASTED' OR stock_usage.usage_state = 'YIELD', stock_usage.Quantity, 0)) AS " + DB_ITEM_USAGE);
        query.addSelectValue("SUM(IF(stock_usage.usage_state = 'NORMAL' AND class_type IS NULL, stock_usage.Quantity, 0)) AS " + DB_ITEM_SOLD);
        query.addSelectValue("SUM(IF(stock_usage.usage_state = 'NORMAL' AND class_type = 'PRE_PROD_CONSUME', stock_usage.Quantity, 0)) AS " + DB_ITEM_PREPROD);
        query.addSelectValue("SUM(IF(stock_usage.usage_state = 'WASTED', stock_usage.Quantity, 0)) AS " + DB_ITEM_WASTAGE);
        // Percentages are 100 times the part over total usage. For example, NORMAL 30, WASTED 5
        // and YIELD 5 give usage 40 and a waste figure of 12.5; the provider divides by 100 again
        // for display.
        query.addSelectValue("100*SUM(IF(stock_usage.usage_state = 'WASTED', stock_usage.Quantity, 0)) / SUM(IF(stock_usage.usage_state = 'NORMAL' OR stock_usage.usage_state = 'WASTED' OR stock_usage.usage_state = 'YIELD', stock_usage.Quantity, 0))  AS " + DB_ITEM_WASTE_PERCENT);
        // Adjustments take every state other than the three usage states.
        query.addSelectValue("SUM(IF(stock_usage.usage_state <> 'NORMAL' AND stock_usage.usage_state <> 'WASTED' AND stock_usage.usage_state <> 'YIELD', stock_usage.Quantity, 0)) AS " + DB_ITEM_ADJUST);
        // The formula ends in a closing parenthesis, so the alias can follow it without a space.
        query.addSelectValue(DB_ITEM_USAGE_COST_FORMULA + "AS " + DB_ITEM_USAGE_COST);
        query.addSelectValue("SUM(IF(stock_usage.usage_state = 'YIELD', stock_usage.Quantity, 0)) AS " + DB_YIELD_LOSS);
        query.addSelectValue("100*SUM(IF(stock_usage.usage_state = 'YIELD', stock_usage.Quantity, 0)) / SUM(IF(stock_usage.usage_state = 'NORMAL' OR stock_usage.usage_state = 'WASTED' OR stock_usage.usage_state = 'YIELD', stock_usage.Quantity, 0))  AS " + DB_YIELD_LOSS_PERCENT);
        // Grouping by item ID gives one row per item, with its quantities summed across all
        // matching usage rows.
        query.addGroupBy(DB_ITEM_ID);
        query.addOrderBy(DB_ITEM_NAME, true);
        addWheresToQuery(query);
        return query;
    }    

    private static void addWheresToQuery(SelectQuery query) {
        // clearWhere runs first, so only the join and the active condition remain. It runs inside
        // doQuery, before the searcher adds its filters, because a later call would drop them.
        query.clearWhere();
        query.addWhere(SQL.join("stock_usage", "stock_item", "stock_group"));
        query.addWhere(SQL.isActive("stock_usage"));
    }
    
    
}
