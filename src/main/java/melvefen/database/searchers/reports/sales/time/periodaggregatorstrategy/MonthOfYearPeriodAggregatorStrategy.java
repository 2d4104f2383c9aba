/*
 * Aligns rows on the month of the search filter's start, keeping each row's own year.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public class MonthOfYearPeriodAggregatorStrategy extends AbstractPeriodAggregatorStrategy {

    public MonthOfYearPeriodAggregatorStrategy(IRangedQuerySearchFilter<Date> searchFilter) {
        super(searchFilter);
    }

    @Override
    protected Date getPeriodSearchedOn(IRangedQuerySearchFilter<Date> searchFilter) {
        return new Date(searchFilter.getStart().getTime());
    }

    @Override
    protected void performOffsetFunction(SalesYearOnYearReport result) {
        Calendar firstDayOfPeriod = DateTimeUtils.toCal(result.getPeriod());
        // Date.getMonth is zero-based like Calendar.MONTH. For example, a search starting in month
        // index 2 moves a row from any day of its year to day 1 of month index 2 in that same
        // year.
        firstDayOfPeriod.set(Calendar.MONTH, getPeriodSearchValue().getMonth());
        firstDayOfPeriod.set(Calendar.DAY_OF_MONTH, 1);

        result.setPeriod(firstDayOfPeriod.getTime());
    }

    @Override
    protected Date calculatePeriodForMissingYear(Date missingYear, Date periodSearchDate) {
        Calendar periodCal = Calendar.getInstance();
        periodCal.setTime(periodSearchDate);
        int month = periodCal.get(Calendar.MONTH);
        Calendar cal = Calendar.getInstance();
        // Only the month is replaced here; the day and time-of-day come from missingYear, and the
        // day is not reset to 1.
        cal.setTime(missingYear);
        cal.set(Calendar.MONTH, month);

        return cal.getTime();
    }
}
