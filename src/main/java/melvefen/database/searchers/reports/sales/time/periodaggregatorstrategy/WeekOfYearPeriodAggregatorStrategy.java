/*
 * Aligns sales rows on weeks, using the filter's end as the search value. Each existing row's
 * period is replaced by what DateTimeUtils.getEndDateForWeek returns for it. A missing year's
 * period starts from the first day in that year with the search value's weekday. That day is then
 * moved by the difference in MySQL WEEK numbers between the search value and the day, so week
 * numbering matches the database's own.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public class WeekOfYearPeriodAggregatorStrategy extends AbstractPeriodAggregatorStrategy {

    public WeekOfYearPeriodAggregatorStrategy(IRangedQuerySearchFilter<Date> searchFilter) {
        super(searchFilter);
    }

    @Override
    protected void performOffsetFunction(SalesYearOnYearReport result) {
        Calendar weekCal = Calendar.getInstance();
        weekCal.setTime(result.getPeriod());
        weekCal.setTime(DateTimeUtils.getEndDateForWeek(weekCal.getTime()));

        result.setPeriod(weekCal.getTime());
    }

    @Override
    protected Date calculatePeriodForMissingYear(Date missingYear, Date periodSearchDate) {
        Calendar periodCal = Calendar.getInstance();
        periodCal.setTime(periodSearchDate);

        Calendar missingYearCal = Calendar.getInstance();
        missingYearCal.setTime(missingYear);
        // Only the year of missingYear is used; the weekday and week come from the search value.
        Calendar newYearsWeekDay = getDayInWeekOfGivenYear(periodCal, missingYearCal.get(Calendar.YEAR));

        return newYearsWeekDay.getTime();
    }

    protected Calendar getDayInWeekOfGivenYear(Calendar periodCal, int year) {
        Calendar cal = Calendar.getInstance();
        // The week settings applied here are undone by resetConfigCalendarWeekDetails before the
        // calendar is returned.
        DateTimeUtils.configCalendarWeekDetails(cal, Calendar.MONDAY, 1);
        cal.set(year, Calendar.JANUARY, 1);

        Calendar calCopy = Calendar.getInstance();
        calCopy.setTime(cal.getTime());

        // Steps forward at most six days from January 1 until the weekday equals the search
        // value's weekday. For example, if MySQL then gives week 10 for the search value and week
        // 1 for this day, the day is moved 9 weeks forward.
        while(cal.get(Calendar.DAY_OF_WEEK) != periodCal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_WEEK, 1);
        }

        //get diff of weeks
        int diff = getMYSQLWeekOfYearDiff(periodCal.getTime(), cal.getTime());

        //add diff to find corresponding day
        cal.add(Calendar.WEEK_OF_YEAR, diff);
        DateTimeUtils.resetConfigCalendarWeekDetails(cal);

        return cal;
    }

    @Override
    protected Date getPeriodSearchedOn(IRangedQuerySearchFilter<Date> searchFilter) {
        return new Date(searchFilter.getEnd().getTime());
    }

    /**
     * Using MYSQL to calculate the week of year. This guarentees uniformity with the mysql date function.
     * @param date1 the first date
     * @param date2 the second date
     * @return week of date1 minus week of date2, or -1 if the result can't be parsed
     */
    int getMYSQLWeekOfYearDiff(Date date1, Date date2) {
        DateTimeUtils.ThreadLocalDateFormat sdf = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        // Both dates are formatted as yyyy-MM-dd and sent in one query, so the first row holds the
        // two WEEK values in argument order.
        Object[][] result = PersistenceManager.getInstance().getPersistenceDelegate().executeQuery("SELECT WEEK('" + sdf.get().format(date1.getTime()) + "'), WEEK('" + sdf.get().format(date2.getTime()) + "')", null);

        int weekDiff = -1;

        try {
            int firstDate = Integer.parseInt(result[0][0].toString());
            int secondDate = Integer.parseInt(result[0][1].toString());

            // For example, weeks 12 and 3 give 9; if either value does not parse as an integer, -1
            // is returned instead.
            weekDiff = firstDate - secondDate;
        } catch (NumberFormatException e) {

        }

        return weekDiff;
    }


}
