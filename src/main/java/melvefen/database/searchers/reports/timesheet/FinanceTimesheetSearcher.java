/*
 * Searches finance timesheets by trading-day date range, user and department, then sorts the
 * results in memory. The base query selects all timesheets, the registered filters narrow it, and
 * search() applies the current comparator to the returned list. The comparator defaults to payroll
 * id, then user name, then reporting time in. It can be swapped with setComparator before
 * searching.
 */
package melvefen.database.searchers.reports.timesheet;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SystemStateSearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import melvefen.database.departments.Department;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

public class FinanceTimesheetSearcher extends PropertySearcher<FinanceTimesheet> {

    /**
     * Compares the trading day's date column as a timestamp. getTradingDayDateFilter hands out
     * this joined filter, while only the adapter wrapping it is registered.
     */
    private RangeJoinSearchFilter<Date> tradingDayDateFilter = new RangeJoinSearchFilter<>(new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP), FinanceTimesheet.Properties.TRADING_DAY);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateFilter);
    private MultiOptionSearchFilter userFilter = new MultiOptionSearchFilter<>(FinanceTimesheet.Properties.USER);
    private MultiOptionSearchFilter departmentFilter = new MultiOptionSearchFilter<>(FinanceTimesheet.Properties.DEPARTMENT);
    private Comparator<FinanceTimesheet> comparator;
    private SystemStateSearchFilter systemStateSearchFilter = new SystemStateSearchFilter(User.class);

    public FinanceTimesheetSearcher() {
        super(FinanceTimesheet.class);
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(userFilter);
        addSearchFilter(departmentFilter);
        // Set here so search() has a comparator even if setComparator is never called.
        comparator = getDefaultComparator();
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        return Query.select(FinanceTimesheet.class);
    }

    @Override
    public List<FinanceTimesheet> search() {
        List<FinanceTimesheet> results = super.search();
        // Sorts the list from super.search() in place, so that list must be mutable.
        // Collections.sort is stable, so timesheets that tie under the comparator keep their query
        // order.
        Collections.sort(results, comparator);
        return results;
    }

    @Override
    public ObjectQuery getObjectQuery() {
        return super.getObjectQuery();
    }

    public Comparator<FinanceTimesheet> getDefaultComparator() {
        List<Comparator> comps = new ArrayList<>();
        // The first two comparators read a property of the timesheet's user, reached through this
        // one-element property path.
        List props = Collections.singletonList(FinanceTimesheet.Properties.USER);

        // The list order sets the sort keys: payroll id first, then user name, then
        // REPORTING_TIME_IN of the timesheet itself.
        comps.add(new PropertyComparator(props, User.Properties.PAYROLL_ID));
        comps.add(new PropertyComparator(props, User.Properties.NAME));
        comps.add(new PropertyComparator(FinanceTimesheet.Properties.REPORTING_TIME_IN));

        return new SequentialComparator<>(comps);
    }

    /**
     * A null comparator makes Collections.sort in search() fall back to the timesheets' natural
     * ordering.
     */
    public void setComparator(Comparator<FinanceTimesheet> comparator) {
        this.comparator = comparator;
    }

    @FilterConfig(name = "User", dataType = User.class, plural = FilterConfig.Plural.Multiple, priority = true, sequence = 3)
    public MultiOptionSearchFilter getUserFilter() {
        return userFilter;
    }

    @FilterConfig(name = "Department", dataType = Department.class, plural = FilterConfig.Plural.Multiple, priority = true, sequence = 2)
    public MultiOptionSearchFilter getDepartmentFilter() {
        return departmentFilter;
    }
    
    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateFilter() {
        return tradingDayDateFilter;
    }
    
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    public SystemStateSearchFilter getSystemStateSearchFilter() {
        return systemStateSearchFilter;
    }
}
