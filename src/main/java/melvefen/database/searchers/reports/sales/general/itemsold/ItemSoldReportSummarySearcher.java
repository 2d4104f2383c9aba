/*
 * Searches stored item-sold report rows directly, selecting the report class with no joins or
 * aggregation. Its trading-day, date-range, menu-section and item-name filters are registered in
 * the constructor, so all of them are active from the start.
 */
package melvefen.database.searchers.reports.sales.general.itemsold;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class ItemSoldReportSummarySearcher extends PropertySearcher {
    private final ObjectSearchFilter<TradingDay> tradingDaySearch = new ObjectSearchFilter<>(ItemSoldReport.Properties.TRADING_DAY);
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearch = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(ItemSoldReport.Properties.TRADING_DAY);
    /**
     * Wraps the range filter; the constructor registers this adapter, not the inner range filter.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateRangeSearch);
    private final ObjectSearchFilter<InventoryGroup> menuSectionSearch = new ObjectSearchFilter<>(ItemSoldReport.Properties.INVENTORY_GROUP);
    private final TextSearchFilter itemNameSearch = new TextSearchFilter(ItemSoldReport.Properties.INVENTORY_ITEM_NAME);


    private final ISingleValueSearchFilter<InventoryItemSize> sizeFilter = new ObjectSearchFilter(ItemSoldReport.Properties.SIZE);


    public ItemSoldReportSummarySearcher() {
        super(ItemSoldReport.class);
        // Registration happens here rather than in getters, as this class has no filter getters.
        addSearchFilter(tradingDaySearch);
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(menuSectionSearch);
        addSearchFilter(itemNameSearch);

    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Filters refine this plain select of report rows when the search runs.
        return Query.select(ItemSoldReport.class);
    }

}
