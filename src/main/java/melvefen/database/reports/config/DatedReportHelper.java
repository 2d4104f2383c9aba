/*
 * Static helpers that step dates forward by a year or by one report period and build date-only
 * values.
 */
package melvefen.database.reports.config;

import au.com.melvefen.search.offset.DateOffsetEndAdapter;
import au.com.melvefen.search.offset.DateOffsetFunction;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class DatedReportHelper {

    public static Date moveForwardAYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, 1);
        return cal.getTime();
    }

    public static Date moveForwardAPeriod(Date date, PeriodReportAdapter adapter) {
        //we need to correct for date end adapter
        DateOffsetFunction function = !(adapter.getDateOffset() instanceof DateOffsetEndAdapter) ? adapter.getDateOffset()
                : ((DateOffsetEndAdapter)adapter.getDateOffset()).getWrappedFunction();
        //we got real function
        if( PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            //we move to end and then add a day
            Calendar cal = Calendar.getInstance();
            // WEEK_ENDING: reverse-offset the date, then add one day; other periods just apply
            // `calcOffset`.
            cal.setTime(function.calcReverseOffset(date));
            cal.add(Calendar.DATE, 1);
            return cal.getTime();
        }
        else {
            return function.calcOffset(date);
        }
    }

    public static Date createDate(int year, int month, int day) {
        // `month` uses `Calendar`'s zero-based numbering, so 0 is January.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        // Time fields are cleared so the result is midnight of that day.
        DateTimeUtils.clearTimePart(cal);
        return cal.getTime();
    }

}
