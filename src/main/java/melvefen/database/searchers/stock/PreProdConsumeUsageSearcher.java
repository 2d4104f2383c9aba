/*
 * Builds the query for active PreProdConsumeUsage records and holds four filters that callers set
 * before searching: a creation-date range applied through a trading-day adapter, a stock area, a
 * set of users, and stock groups reached through each usage's stock item. The constructor
 * registers the filters with the inherited PropertySearcher, and getBaseQuery supplies the
 * starting select that the registered filters then narrow.
 */
package melvefen.database.searchers.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Collection;
import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usage.PreProdConsumeUsage;

public class PreProdConsumeUsageSearcher extends PropertySearcher<PreProdConsumeUsage> {
    
    /**
     * Kept as a field so getCreationDateRangeFilter can hand it out, while only the adapter built
     * on this same instance is registered as a search filter.
     */
    private final RangeQuerySearchFilter<Date> createDateRangeFilter = 
            new OptimisedDateRangeSearchFilter(PreProdConsumeUsage.Properties.CREATION_DATE, SQLDateType.TIMESTAMP);
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = 
            new TradingDayDateRangeFilterAdapter(createDateRangeFilter);
    
    private final ISingleValueSearchFilter<StockArea> stockAreaFilter = 
            new ObjectSearchFilter<StockArea>(PreProdConsumeUsage.Properties.STOCK_AREA);
    
    private final MultiOptionSearchFilter userFilter = 
            new MultiOptionSearchFilter(PreProdConsumeUsage.Properties.USER);
    
    /**
     * The inner filter tests StockItem.STOCK_GROUP, and the join follows the usage's STOCK_ITEM
     * property, so the group condition is applied to the item each usage points at.
     */
    private final ObjectJoinSearchFilter<Collection<StockGroup>> stockGroupFilter = new ObjectJoinSearchFilter<Collection<StockGroup>>(
            new MultiOptionSearchFilter(StockItem.Properties.STOCK_GROUP),
            PreProdConsumeUsage.Properties.STOCK_ITEM,
            StockItem.Properties.STOCK_GROUP);

    public PreProdConsumeUsageSearcher() {
        super(PreProdConsumeUsage.class);
        // The adapter is registered in place of createDateRangeFilter, so the date condition
        // reaches the query only in its trading-day form.
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(stockAreaFilter);
        addSearchFilter(userFilter);
        addSearchFilter(stockGroupFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Every search starts from the active PreProdConsumeUsage rows; the registered filters
        // only add conditions on top of this select.
        return Query.select(PreProdConsumeUsage.class)
                .active(PreProdConsumeUsage.class);
    }

    public RangeQuerySearchFilter<Date> getCreationDateRangeFilter() {
        return createDateRangeFilter;
    }

    public ISingleValueSearchFilter<StockArea> getStockAreaFilter() {
        return stockAreaFilter;
    }

    public MultiOptionSearchFilter getUserFilter() {
        return userFilter;
    }    

    /**
     * Filters on the StockGroups among the StockItems of the PreProdConsumeUsage
     */
    public ObjectJoinSearchFilter<Collection<StockGroup>> getStockGroupFilter() {
        return stockGroupFilter;
    }       
    
    
}
