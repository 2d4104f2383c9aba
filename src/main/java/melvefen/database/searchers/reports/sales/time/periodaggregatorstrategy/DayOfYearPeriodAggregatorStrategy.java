/*
 * Week-of-year strategy that keeps each row's period unchanged and takes the search filter's start
 * rather than its end. As a result, a missing year gets the day with the same weekday and the same
 * MySQL week number as that start.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public class DayOfYearPeriodAggregatorStrategy extends WeekOfYearPeriodAggregatorStrategy {

    public DayOfYearPeriodAggregatorStrategy(IRangedQuerySearchFilter<Date> searchFilter) {
        super(searchFilter);
    }

    @Override
    protected void performOffsetFunction(SalesYearOnYearReport result) {
        //days are left as they are
    }

    @Override
    protected Calendar getDayInWeekOfGivenYear(Calendar periodCal, int year) {
        // Uses the parent's weekday and week-number matching unchanged.
        Calendar cal = super.getDayInWeekOfGivenYear(periodCal, year);

        return cal;
    }

    @Override
    protected Date getPeriodSearchedOn(IRangedQuerySearchFilter<Date> searchFilter) {
        return new Date(searchFilter.getStart().getTime());
    }
}
