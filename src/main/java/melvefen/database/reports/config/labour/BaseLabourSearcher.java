/*
 * Searches timesheet summaries with one aggregated query over finance timesheets, filtered by a
 * trading-day date range. Rows are always grouped by department. setGroupBy can add store or
 * trading day as a second grouping before getBaseQuery runs. The date filter is reached through
 * getTradingDayFilter and joined through the timesheet's trading day.
 */
package melvefen.database.reports.config.labour;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Date;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.BaseReportGrouping;

public class BaseLabourSearcher extends PropertySearcher<TimesheetSummaryReport>{

    private IRangedQuerySearchFilter<Date> dayFilter;

    /**
     * The default None adds no second grouping, so there is one row per department.
     */
    private BaseReportGrouping groupBy = BaseReportGrouping.None;

    public BaseLabourSearcher() {
        super(TimesheetSummaryReport.class);
        // The range applies to the trading day's date, reached through the timesheet's trading-day
        // link.
        addSearchFilter(dayFilter = new RangeJoinSearchFilter<>(new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE), FinanceTimesheet.Properties.TRADING_DAY));
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Pay and seconds are summed per group. The trading day appears as ID and its date as both
        // report_date and total_date, while user, payrate and mod_count are filled with fixed
        // values.
        ObjectQuery query = Query
                .select(FinanceTimesheet.Properties.TRADING_DAY, "ID")
                .sum(FinanceTimesheet.Properties.TOTAL_PAY, "total_pay")
                .sum(FinanceTimesheet.Properties.TOTAL_SECONDS, "total_seconds")
                .select(FinanceTimesheet.Properties.DEPARTMENT, "fk_config_department")
                .select(TradingDay.Properties.DATE, "report_date")
                .selectFunc("NULL as 'fk_config_user'")
                .selectFunc("NULL as 'fk_config_payrate'")
                .select(TradingDay.Properties.DATE, "total_date")
                .selectFunc("0 as mod_count")
                .linkUsing(FinanceTimesheet.Properties.TRADING_DAY)
                .groupBy(FinanceTimesheet.Properties.DEPARTMENT)
        ;
        // Runs after the department grouping is set, so StoreId gives one row per department and
        // store, and TradingDay one row per department and day.
        addGroupBy(query);
        return query;
    }

    private void addGroupBy(ObjectQuery query) {
        if (BaseReportGrouping.StoreId.equals(groupBy)) {
            query.groupBy(FinanceTimesheet.Properties.STORE_ID);
        } else if (BaseReportGrouping.TradingDay.equals(groupBy)) {
            query.groupBy(FinanceTimesheet.Properties.TRADING_DAY);
        }
    }

    public void setGroupBy(BaseReportGrouping groupBy) {
        this.groupBy = groupBy;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
        return dayFilter;
    }
}
