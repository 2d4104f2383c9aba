/*
 * Builds the SQL query behind the PPA report from sales item quantities, joined to their location,
 * trading day, user, sales component, sales item, account, inventory item and category. Only table
 * and online-table accounts are included. The query sums price totals, tax-exclusive totals,
 * discounts, surcharges and patrons, and adds a day-part column. Each dynamic column pair from the
 * base class adds one count or total column for a single inventory category. The only filter is a
 * trading-day date range, which the compiler sets before searching.
 */
package melvefen.database.reports.config.patrons;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class BasePPASearcher extends DynamicColumnSearcher {

    /**
     * Date range on TradingDay's date, registered as a search filter in the constructor and
     * exposed so the compiler can set its start and end.
     */
    private RangeQuerySearchFilter<Date> dayFilter;
    public BasePPASearcher() {
        super();
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
    }

    public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
        return dayFilter;
    }


    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) as user").
                sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total")
                .selectFunc("SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) as total_ex")
                .selectFunc("SUM(IF(sales_component.item_discount_total IS NULL,0, sales_component.item_discount_total) + IF(sales_component.account_discount_total IS NULL,0, sales_component.account_discount_total)) as total_discounts")
                .selectFunc("SUM(IF(sales_component.item_surcharge_total IS NULL,0, sales_component.item_surcharge_total) + IF(sales_component.account_surcharge_total IS NULL,0, sales_component.account_surcharge_total)) as total_surcharges")
                .sum(Account.Properties.NUM_PATRONS, "patrons")
                .selectFunc(getSelectDayPartQuery("sales_item_quantity.creation_time"));
        query.select(TradingDay.Properties.DATE, "trading_day").select(SalesLocation.Properties.LABEL, "location");
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).
                linkUsing(SalesItemQuantity.Properties.TRADING_DAY).linkUsing(SalesItemQuantity.Properties.USER).
                linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
                linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID).linkUsing(SalesItem.Properties.ACCOUNT).
                linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID).linkUsing(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID);

        query.wherePropertyIn(Account.Properties.ACCOUNT_TYPE, new AccountType[]{AccountType.tableType, AccountType.onlineTableType});

        // The key of each pair is placed in the SQL as a category id, and the value is the column
        // alias. The alias suffix picks the expression, and an alias ending in neither suffix adds
        // no column.
        for (Pair<Object, String> nextCategory : getDynamicColumns()) {
            if (nextCategory.value.endsWith("_count")) {
                // For example, key 7 with alias Drinks_count yields
                // SUM(IF(inventory_item.fk_inventory_category = 7, sales_item_quantity.quantity,
                // 0)) as `Drinks_count`, which is the quantity sold in category 7.
                StringBuilder sb = new StringBuilder("SUM(IF(inventory_item.fk_inventory_category = ");
                sb.append(nextCategory.key).append(", sales_item_quantity.quantity, 0)) as `").append(nextCategory.value).append("`");
                query.selectFunc(sb.toString());
            } else if (nextCategory.value.endsWith("_total")) {
                // Uses the same category test, but sums the tax-exclusive line value, (unit_price
                // - unit_tax) * quantity, and rounds the result to two decimals.
                StringBuilder sb = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
                sb.append(nextCategory.key).append(", (sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity, 0)), 2) as `").
                                append(nextCategory.value).append("`");
                query.selectFunc(sb.toString());
            }
        }

        return query;
    }

    @Override
    protected List<String> createStaticColumns() {
        return Arrays.asList("user", "total", "total_ex", "total_discounts",
                "total_surcharges", "patrons", "day_part", "trading_day", "location");
    }

    @Override
    protected String getColumnNamePairSQL() {
        return "SELECT ID, Name FROM inventory_category cat where cat.system_state = 'ACTIVE' ORDER BY cat.Name";
    }
}
