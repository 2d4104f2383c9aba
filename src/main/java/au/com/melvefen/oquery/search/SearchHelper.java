/*
 * Widens a date range filter so that it covers both its current bounds and the dates the report
 * adapter's date offset function derives from them.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.search.offset.DateOffsetFunction;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class SearchHelper {
    
    public static void setWidestDateRange(IRangedQuerySearchFilter<Date> searchFilter, PeriodReportAdapter periodAdapter) {
        if (periodAdapter == null) {
            return;
        }
        DateOffsetFunction function = periodAdapter.getDateOffset();
        Date start = searchFilter.getStart();
        Date end = searchFilter.getEnd();
        // The sorted set yields the earliest and latest of all candidate dates; a missing bound
        // adds the current time instead, so a range with neither bound collapses to now.
        SortedSet<Date> dates = new TreeSet<Date>();
        if (start != null) {
            dates.add(start);
            dates.add(function.calcStart(start));
            dates.add(function.calcOffset(start));
        } else {
            dates.add(new Date());
        }
        if (end != null) {
            dates.add(end);
            dates.add(function.calcStart(end));
            dates.add(function.calcOffset(end));
        } else {
            dates.add(new Date());
        }
        searchFilter.setStart(dates.first());
        searchFilter.setEnd(dates.last());

    }
    
}
