/*
 * Builds a two-level SQL query for the patrons-by-adjustment report. The inner query starts from
 * sales price adjustments. It joins them to their terminal's location, trading day, usages, sales
 * components, sales items, accounts, inventory items and categories, then groups by category and
 * sales price adjustment. The outer query reads that result as a derived table named adjustments
 * and joins it to finance_trading_day on the trading day id. It then sums patrons, sales,
 * discounts and account counts for each category and price adjustment. The date range filter is
 * set by the compiler before searching.
 */
package melvefen.database.reports.config.patrons;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class BasePatronsByAdjustmentSearcher extends DynamicColumnSearcher {

    private final RangeQuerySearchFilter<Date> dayFilter;
    /**
     * Alias of the derived table. The literal adjustments. prefix in the outer where clause must
     * match this value.
     */
    static final String SUB_QUERY_ALIAS = "adjustments";


    public BasePatronsByAdjustmentSearcher() {
        super();
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
    }

    public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
        return dayFilter;
    }

    @Override
    protected ObjectQuery createBaseQuery() {

        ObjectQuery topQuery = new ObjectQuery();
        // The inner query is rendered to SQL text and used as the derived table in the outer FROM.
        topQuery.from("(" + getSubQuery().toString() + ") ", SUB_QUERY_ALIAS);
        topQuery.from("finance_trading_day", null);
        topQuery.selectFunc("category_name");
        topQuery.selectFunc("adj_name");
        topQuery.selectFunc("SUM(patrons) as patrons");
        topQuery.selectFunc("SUM(saved_total) as total_sales");
        topQuery.selectFunc("SUM(total_discounts) as total_discounts");
        topQuery.selectFunc("SUM(num_of_accounts) as num_of_accounts");
        topQuery.selectFunc("FK_inventory_price_adjustment");
        topQuery.whereFunction("finance_trading_day.ID = adjustments.trading_day_id");
        // Groups on the inner category id and price-adjustment key. Several sales adjustments that
        // use the same price adjustment within one category therefore merge into one output row.
        topQuery.groupBy(SUB_QUERY_ALIAS + ".category_id, " + SUB_QUERY_ALIAS + ".FK_inventory_price_adjustment");
        return topQuery;
    }

    private ObjectQuery getSubQuery() {
        ObjectQuery subQuery = Query.select(SalesPriceAdjustment.Properties.ID, "sales_adj_id"); //rather than ID
        subQuery.select(InventoryCategory.Properties.ID, "category_id").
                            select(InventoryCategory.Properties.LABEL, "category_name").
                            select(SalesPriceAdjustment.Properties.INVENTORY_PRICE_ADJUSTMENT).
                            select(SalesPriceAdjustment.Properties.LABEL, "adj_name").
                            select(Account.Properties.NUM_PATRONS).select(Account.Properties.SAVED_TOTAL).
                            select(Account.Properties.ID, "account_id");

        addQueryForTotalDiscounts(subQuery);

        // Counts distinct accounts within each category and sales-adjustment group of the inner
        // query.
        subQuery.selectFunc("COUNT(DISTINCT sales_account.ID) as num_of_accounts").
                select(SalesLocation.Properties.LABEL, "location").
                select(TradingDay.Properties.DATE, "trading_day").
                select(TradingDay.Properties.ID, "trading_day_id").
                linkUsing(SalesPriceAdjustment.Properties.TERMINAL).
                linkUsing(Terminal.Properties.SALES_LOCATION).
                linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY).
                linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT).
                linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT).
                linkUsing(SalesComponent.Properties.SALES_ITEM).
                linkUsing(SalesItem.Properties.ACCOUNT).
                linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
                linkUsing(InventoryItem.Properties.CATEGORY);
        // Produces one inner row for each pair of inventory category and sales price adjustment.
        subQuery.groupBy("inventory_category.ID, sales_price_adjustment.ID");
        return subQuery;
    }

    private void addQueryForTotalDiscounts(ObjectQuery query) {
        // This correlated subquery covers every component of the account, not only the adjusted
        // ones. A component with a null discount part adds to null, and SUM skips it.
        query.selectFunc(" (SELECT SUM(sales_component.item_discount_total + sales_component.account_discount_total) "
                + "FROM sales_component, sales_item "
                + "WHERE sales_component.FK_sales_item = sales_item.ID AND sales_item.FK_sales_account = sales_account.ID) AS total_discounts");
    }

    @Override
    protected List<String> createStaticColumns() {
        // Each name matches an alias or a selected column of the outer query in createBaseQuery.
        return Arrays.asList("category_name", "adj_name", "patrons",
                "total_sales", "total_discounts", "num_of_accounts", "FK_inventory_price_adjustment");
    }

    @Override
    protected String getColumnNamePairSQL() {
        return "";
    }
}
