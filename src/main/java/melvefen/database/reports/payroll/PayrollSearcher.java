/*
 * Builds the query that fills PayrollReport rows from finance timesheets, limited to a trading-day
 * date range. A date-range filter on TradingDay.DATE is reached by a join from each timesheet's
 * TRADING_DAY, then wrapped in a trading-day adapter. Only the adapter is registered with the
 * searcher. The base query adds the timesheet ID and one computed time column.
 */
package melvefen.database.reports.payroll;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.TradingDay;

public class PayrollSearcher extends PropertySearcher<PayrollReport>
{
    /**
     * The range is tested on TradingDay.DATE as a SQL DATE, reached through
     * FinanceTimesheet.TRADING_DAY.
     */
    private RangeJoinSearchFilter<Date> dateRangeFilter = new RangeJoinSearchFilter<>(
        new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE), FinanceTimesheet.Properties.TRADING_DAY);

    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);

    public PayrollSearcher()
    {
        super(PayrollReport.class);

        // Only the adapter is added here; dateRangeFilter is not registered directly.
        addSearchFilter(tradingDayDateRangeAdapter);
    }

    @Override protected ObjectQuery getBaseQuery()
    {
        // ifnull prefers the mod_time_in and mod_time_out values when they are not null.
        // TIMESTAMPDIFF with MINUTE counts whole minutes between the two times, so in at 09:00 and
        // out at 17:30 gives 510.
        return Query
            .select(FinanceTimesheet.Properties.ID)
            .selectFunc("TIMESTAMPDIFF(MINUTE, ifnull(mod_time_in, Time_IN), ifnull(finance_timesheet.mod_time_out, finance_timesheet.Time_OUT)) as time_in_seconds");
    }

    /**
     * Returns the inner join filter, a different object from the one getTradingDayDateRangeAdapter
     * returns.
     */
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter()
    {
        return dateRangeFilter;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter()
    {
        return tradingDayDateRangeAdapter;
    }
}
