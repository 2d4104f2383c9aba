/*
 * Assembles account totals report searches from AccountTotalsReportQuery, applying date, trading
 * day, time and sales location filters. The date range reaches TradingDay DATE through each
 * account's shift. It is registered only through a TradingDayDateRangeFilterAdapter, and only when
 * cross-day support is off. With cross-day support on, the time filter is switched into cross-day
 * mode and no date filter is registered. The trading day, time and sales location filters are
 * registered in both modes, and the optional GroupBy is applied in getBaseQuery.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.GroupBy;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.finance.reports.AccountTotalsReportQuery;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;

/**
 * PropertySearcher definition for databased Account Total Reports
 * {@link AccountTotalsReport}. Its primary purpose is to return
 *  {@link AccountTotalsReport} objects based on specified time and date filters. The searcher can
 *  also comb through sales locations using the Sales Location Filter. Lastly, the search results
 *  can be grouped by the {@link GroupBy} specified.
 *
 */
public class AccountTotalsReportSearcher extends PropertySearcher<AccountTotalsReport>
{
    private final IRangedQuerySearchFilter<Date> tradingDayDateFilter;
    private final ISingleValueSearchFilter<TradingDay> tradingDayFilter;
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;
    private final TimeSearchFilter timeFilter;
    private final MultiOptionSearchFilter salesLocationFilter;
    private final GroupBy groupBy;

    public AccountTotalsReportSearcher()
    {
        // Defaults to no grouping and no cross-day support, so in this form the date range adapter
        // is registered.
        this(null, false);
    }

    public AccountTotalsReportSearcher(GroupBy groupByAccountProperty, boolean isSupportCrossDay)
    {
        super(AccountTotalsReport.class);
        // A range over TradingDay DATE compared as an SQL DATE, joined from Account via SHIFT and
        // then Shift TRADING_DAY. The searcher registers the adapter that wraps this filter, not
        // the filter itself.
        tradingDayDateFilter = new RangeJoinSearchFilter<Date>(new OptimisedDateRangeSearchFilter(
                TradingDay.Properties.DATE,
                SQLDateType.DATE),
                Account.Properties.SHIFT,
                Shift.Properties.TRADING_DAY);
        tradingDayFilter = TradingDayFilteredReportSearcher.Factory.
                createTradingDayFilter(Account.Properties.TRADING_DAY);
        tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateFilter);
        // The time restriction applies to SalesItemQuantity CREATION_TIME, not to a property of
        // the account.
        timeFilter = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);
        salesLocationFilter = new MultiOptionSearchFilter(Account.Properties.SALES_LOCATION);

        groupBy = groupByAccountProperty;
        if(!isSupportCrossDay)
        {
            addSearchFilter(tradingDayDateRangeAdapter);
        }
        else
        {
           timeFilter.setSupportCrossDay(true);
        }

        addSearchFilter(timeFilter);
        addSearchFilter(tradingDayFilter);
        addSearchFilter(salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        // When groupBy is null the report query is returned without grouping; otherwise the stored
        // GroupBy is applied to the query obtained from AccountTotalsReportQuery on each call.
        return groupBy != null ?
                AccountTotalsReportQuery.getObjectQuery().groupBy(groupBy) : AccountTotalsReportQuery.getObjectQuery();
    }

    /**
     * Returns the unwrapped range filter rather than tradingDayDateRangeAdapter; in cross-day mode
     * neither is registered with the searcher.
     */
    @FilterConfig(name="Date Range",nullAllowed= true, dateType = SQLDateType.DATE,dataType=Date.class,plural= FilterConfig.Plural.Ranged,priority=true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateFilter()
    {
        return tradingDayDateFilter;
    }

    public ISingleValueSearchFilter<TradingDay> getTradingDayFilter()
    {
        return tradingDayFilter;
    }

    @FilterConfig(name="Time",nullAllowed= true, dateType = SQLDateType.TIME,dataType=Date.class,plural= FilterConfig.Plural.Ranged,priority=true, sequence = 2)
    public TimeSearchFilter getTimeFilter()
    {
        return timeFilter;
    }

    @FilterConfig( name = "Sales Location", nullAllowed = true, dataType = SalesLocation.class, plural = FilterConfig.Plural.Ranged, sequence = 10 )
    public MultiOptionSearchFilter getSalesLocationFilter()
    {
        return salesLocationFilter;
    }
}
