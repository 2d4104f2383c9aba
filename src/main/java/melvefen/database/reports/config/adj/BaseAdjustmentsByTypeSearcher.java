/*
 * Builds a query that lists each adjustment label with its item category, location and trading
 * day. It counts distinct adjustments and sums saved values into a discount total and a surcharge
 * total. Only fixed columns are selected: createBaseQuery never reads dynamic column pairs. The
 * constructor registers the trading-day range filter that the compiler bounds.
 */
package melvefen.database.reports.config.adj;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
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
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class BaseAdjustmentsByTypeSearcher extends DynamicColumnSearcher
{

    /**
     * The filter is final and assigned once, so the filter that the compiler configures is the
     * same one registered with the search.
     */
    private final RangeQuerySearchFilter<Date> dayFilter;

    public BaseAdjustmentsByTypeSearcher()
    {
        dayFilter = new RangeQuerySearchFilter<>(TradingDay.Properties.DATE);
        addSearchFilter(dayFilter);
    }

    public RangeQuerySearchFilter<Date> getTradingDayFilter()
    {
        return dayFilter;
    }

    @Override
    protected ObjectQuery createBaseQuery()
    {
        // The query starts as a plain select of the adjustment label, not a count, so there is no
        // usage-count column.
        ObjectQuery query = Query.select(SalesPriceAdjustment.Properties.LABEL, "adj_name");
        query.selectFunc("COUNT(DISTINCT sales_price_adjustment.ID) as count_adj");
        query.select(InventoryCategory.Properties.LABEL, "category_name");

        // A row adds its saved value to the matching direction's total and adds zero to the other
        // total.
        query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT', saved_total_value, 0)) as `total_discounts`");
        query.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE', saved_total_value, 0)) as `total_surcharges`");
        query.select(SalesLocation.Properties.LABEL, "location");
        query.select(TradingDay.Properties.DATE, "trading_day");

        // Besides the links used for terminal, location and trading day, the chain reaches the
        // usage's sales component, that component's inventory item and sales item, the sales
        // item's account, and the inventory item's category, which supplies category_name.
        query.linkUsing(SalesPriceAdjustment.Properties.TERMINAL)
                .linkUsing(Terminal.Properties.SALES_LOCATION)
                .linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY)
                .linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT)
                .linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT)
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(InventoryItem.Properties.CATEGORY);
        return query;
    }

    @Override
    protected List<String> createStaticColumns()
    {
        // Lists the seven aliases that createBaseQuery selects, in the same order.
        return Arrays.asList("adj_name", "count_adj", "category_name", "total_discounts", "total_surcharges", "location", "trading_day");
    }

    @Override
    protected String getColumnNamePairSQL()
    {
        return "";
    }

}
