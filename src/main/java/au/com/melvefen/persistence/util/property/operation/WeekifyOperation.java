/*
 * Reduces a Date to the start of its week, as DateTimeUtils.getStartDateForWeek gives it, after
 * clearing the time part and moving the date into the current year; non-Date input gives null.
 */
package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class WeekifyOperation extends DateifyingOperation
{
    @Override
    public Date operate(Object value)
    {
        Calendar cal = convertToCalendar(value);
        if (cal == null)
        {
            return null;
        }
        DateTimeUtils.clearTimePart(cal);
        cal.set(Calendar.YEAR, DateTimeUtils.getCurrentYear());
        Date theWeek = DateTimeUtils.getStartDateForWeek(cal.getTime());
        cal.setTime(theWeek);

        return cal.getTime();
    }
}
