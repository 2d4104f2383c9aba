/*
 * Produces per-category sales rows by summing value and quantity over sales item quantities joined
 * to their inventory item's category, then stamps each row with a grand total from a separate
 * TotalsReportSearcher. Trading day filtering can key on the account's trading day or on the sales
 * item quantity's own trading day. setTradingDayBySIQ swaps the matching filters on both this
 * searcher and the totals searcher so the two stay in step. getObjectQuery adds trading day and
 * day part columns according to the grouping flags, and search runs the query before filling in
 * totals.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.BooleanQueryFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.CategorySalesReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

/**
 * PropertySearcher definition for databased Category Reports
 * {@link CategorySalesReport}. Its primary purpose is to return
 *  {@link CategorySalesReport} objects based on specified trading day filters. The Sales Location Filter
 *  is applied when grouping by trading day of the sales item quantities.
 *
 */
public class CategoryReportSearcher extends PropertySearcher<CategorySalesReport> implements TradingDayFilteredReportSearcher<CategorySalesReport>
{
    private final ObjectQuery query;
    private final IRangedQuerySearchFilter<Date> tradingDayRangeSearch;
    private final IRangedQuerySearchFilter<Date> tradingDayRangeSearchSIQ;
    private final ISingleValueSearchFilter<TradingDay> tradingDaySearch;
    private final ISingleValueSearchFilter<TradingDay> tradingDaySearchSIQ;
    private final ISingleValueSearchFilter<Boolean> keyCategoryFilter;
    private final ObjectSearchFilter<String> categoryName;
    private MultiOptionSearchFilter salesLocationFilter;
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;

    /**
     * Runs the totals query used by fillOutTotals; this class adds and removes that searcher's
     * trading day filters alongside its own.
     */
    private TotalsReportSearcher totalsReportSearcher;
    private boolean groupByTradingDay;
    private boolean groupByDayPart;
    /**
     * False keys trading day filtering and grouping on Account TRADING_DAY; true switches them to
     * SalesItemQuantity TRADING_DAY.
     */
    private boolean tradingDayBySIQ = false;

    public CategoryReportSearcher()
    {
        super(CategorySalesReport.class);
        // Example: in category Drinks, quantities of 2 and 3 at saved unit price 4 and portion 1
        // give one Drinks row with sales_value 2*4 + 3*4 = 20 and quantity_sold 5, while mod_count
        // is always 0. Rows are grouped by category label and ordered by category id.
        query = Query.select(InventoryCategory.Properties.LABEL, "category_name")
                .selectFunc("SUM(" + SalesItemQuantity.Properties.QUANTITY + " * " + SalesComponent.Properties.SAVED_UNIT_PRICE + ") AS sales_value ")
                .selectFunc("SUM(" + SalesItemQuantity.Properties.QUANTITY + " * " + SalesComponent.Properties.PORTION + ") AS quantity_sold ")
                .selectFunc("0 as mod_count")
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM)
                .linkUsing(InventoryItem.Properties.CATEGORY)
                .orderBy(InventoryCategory.Properties.ID)
                .groupBy(InventoryCategory.Properties.LABEL);

        // Each trading day filter is built twice, once on Account TRADING_DAY and once on
        // SalesItemQuantity TRADING_DAY, so setTradingDayBySIQ can swap between them without
        // rebuilding.
        tradingDayRangeSearch = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(Account.Properties.TRADING_DAY);
        tradingDayRangeSearchSIQ = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(SalesItemQuantity.Properties.TRADING_DAY);
        tradingDaySearch = TradingDayFilteredReportSearcher.Factory.createTradingDayFilter(Account.Properties.TRADING_DAY);
        tradingDaySearchSIQ = TradingDayFilteredReportSearcher.Factory.createTradingDayFilter(SalesItemQuantity.Properties.TRADING_DAY);
        keyCategoryFilter = new BooleanQueryFilter(InventoryCategory.Properties.KEY_CATEGORY);
        categoryName = new ObjectSearchFilter<>(InventoryCategory.Properties.LABEL);
        // Not passed to addSearchFilter; getObjectQuery applies it directly, and only on the path
        // that groups by the SIQ trading day.
        salesLocationFilter = new MultiOptionSearchFilter(SalesItemQuantity.Properties.SALES_LOCATION);

        tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayRangeSearch);

        // The totals searcher is created over tradingDayRangeSearch and also receives the
        // account-based single trading day filter, matching the default tradingDayBySIQ of false.
        totalsReportSearcher = createTotalSearcher();
        totalsReportSearcher.addSearchFilter(tradingDaySearch);

        addSearchFilter(categoryName);
        // The adapter is registered rather than tradingDayRangeSearch itself, so
        // setTradingDayBySIQ can later repoint its underlying filter.
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(tradingDaySearch);
        addSearchFilter(keyCategoryFilter);
    }

    public void setTradingDayBySIQ(boolean value)
    {
        tradingDayBySIQ = value;
        if(tradingDayBySIQ)
        {
            // On both this searcher and the totals searcher, each filter is removed before its
            // counterpart is added, so the account-based and SIQ-based trading day filters are
            // swapped rather than stacked.
            removeSearchFilter(tradingDaySearch);
            totalsReportSearcher.removeSearchFilter(tradingDaySearch);
            ((TradingDayDateRangeFilterAdapter) tradingDayDateRangeAdapter)
                    .setUnderlyingFilter(tradingDayRangeSearchSIQ);
            addSearchFilter(tradingDaySearchSIQ);
            totalsReportSearcher.addSearchFilter(tradingDaySearchSIQ);
        }
        else
        {
            removeSearchFilter(tradingDaySearchSIQ);
            totalsReportSearcher.removeSearchFilter(tradingDaySearchSIQ);
            totalsReportSearcher.removeSearchFilter(tradingDayRangeSearchSIQ);
            ((TradingDayDateRangeFilterAdapter) tradingDayDateRangeAdapter)
                    .setUnderlyingFilter(tradingDayRangeSearch);
            addSearchFilter(tradingDaySearch);
            totalsReportSearcher.addSearchFilter(tradingDaySearch);
        }
        totalsReportSearcher.setTradingDayBySIQ(value);
    }

    // Replaces the totals searcher and registers the trading day filters on it
    protected void setTotalsReportSearcher(TotalsReportSearcher searcher)
    {
        this.totalsReportSearcher = searcher;
        totalsReportSearcher.addSearchFilter(tradingDayRangeSearch);
        totalsReportSearcher.addSearchFilter(tradingDaySearch);
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        return query.copy();
    }

    @Override
    public ObjectQuery getObjectQuery()
    {
        // The branches below extend the query returned by super.getObjectQuery with trading day
        // and day part columns, plus grouping and ordering when grouping by trading day.
        ObjectQuery realisedQuery = super.getObjectQuery();
        if(groupByTradingDay)
        {
            if(tradingDayBySIQ)
            {
                realisedQuery.select(SalesItemQuantity.Properties.TRADING_DAY).groupBy(SalesItemQuantity.Properties.TRADING_DAY).
                                orderBy(SalesItemQuantity.Properties.TRADING_DAY);
                // Day part grouping takes effect only on this SIQ path: the day part id is derived
                // from sales_item_quantity.creation_time and grouped as fk_config_day_part.
                if(groupByDayPart)
                {
                    realisedQuery.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time"));
                    realisedQuery.groupBy("fk_config_day_part");
                }
                else
                {
                    // A NULL fk_config_day_part is selected whenever day parts are not grouped, so
                    // every branch yields that column.
                    realisedQuery.selectFunc("NULL as fk_config_day_part");
                }
                this.salesLocationFilter.addQueryRestriction(realisedQuery);
            }
            else
            {
                realisedQuery.selectFunc("NULL as fk_config_day_part");
                realisedQuery.select(Account.Properties.TRADING_DAY).groupBy(Account.Properties.TRADING_DAY).orderBy(Account.Properties.TRADING_DAY);
            }
        }
        else
        {
            // Without trading day grouping, both fk_finance_trading_day and fk_config_day_part are
            // selected as NULL, giving one row per category over the whole filtered range.
            realisedQuery.selectFunc("NULL as fk_finance_trading_day");
            realisedQuery.selectFunc("NULL as fk_config_day_part");
        }
        return realisedQuery;
    }

    @Override
    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter()
    {
        // Returns the account-based range filter, which is also the filter the totals searcher was
        // created with.
        return tradingDayRangeSearch;
    }

    @Override
    public List<CategorySalesReport> search()
    {
        // The category rows are fetched first; fillOutTotals then runs the totals search and
        // writes its total into every row.
        List<CategorySalesReport> resultList = super.search();
        return fillOutTotals(resultList);
    }


    /**
     * Read in getObjectQuery, so the setting takes effect on the next search.
     */
    public void groupByTradingDay(boolean value)
    {
        this.groupByTradingDay = value;
    }


    public void groupByDayPart(boolean value)
    {
        this.groupByDayPart = value;
    }

    
    protected List<CategorySalesReport> fillOutTotals(List<CategorySalesReport> reportList)
    {
        // With one totals result, each row gets that total, or Price.ZERO_DOLLAR if the entry is
        // null. With no results, the rows are returned unchanged, and more than one throws
        // IllegalStateException. For example, a single total of 500 across three category rows
        // sets totalSales to 500 on all three.
        List<TotalsReport> totals = totalsReportSearcher.search();
        if(totals.size() == 1)
        {
            TotalsReport total = totals.get(0);
            for(CategorySalesReport reportItem : reportList)
            {
                reportItem.setTotalSales(total != null ? total.getTotal() : Price.ZERO_DOLLAR);
            }
        }
        else if(totals.size() > 1)
        {
            throw new IllegalStateException("Should only have found one totals result");
        }
        return reportList;
    }

    @SuppressWarnings("unchecked")
    protected TotalsReportSearcher<? extends TotalsReport> createTotalSearcher()
    {
        // Called from the constructor; a subclass can override it to supply a different
        // TotalsReportSearcher type.
        return new TotalsReportSearcher<TotalsReport>(getTradingDayDateRangeFilter());
    }

    /**
     * This provides access to the totals report searcher
     * @return the totals report searcher
     */
    public TotalsReportSearcher getTotalSearcher()
    {
        return totalsReportSearcher;
    }

    public String getDisplayableDate()
    {
        return DisplayHelper.getDisplayableDate(this);
    }

    public ISingleValueSearchFilter<TradingDay> getTradingDayFilter()
    {
        return tradingDaySearch;
    }

    @FilterConfig(name = "Category Like", plural = FilterConfig.Plural.Single, dataType = String.class, nullAllowed = true, priority = true, sequence = 4)
    public ISingleValueSearchFilter<String> getCategoryNameFilter()
    {
        return categoryName;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter()
    {
        return tradingDayDateRangeAdapter;
    }

    public ISingleValueSearchFilter<Boolean> getKeyCategoryFilter()
    {
        return keyCategoryFilter;
    }

    public List<InventoryCategory> getKeyCategoryNames()
    {
        // Returns InventoryCategory objects, not name strings, whose KEY_CATEGORY equals "1"; the
        // query is built as a string and passed to PersistenceManager.getObjectList.
        return PersistenceManager.getObjectList(InventoryCategory.class,
                Query.select(InventoryCategory.class).equals(InventoryCategory.Properties.KEY_CATEGORY, "1").toString(), null);
    }

    public MultiOptionSearchFilter getSalesLocationFilter()
    {
        return salesLocationFilter;
    }
}
