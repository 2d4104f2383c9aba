package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Moves a date to the same day in the current year, so dates from different years
 * that fall on the same day of the year compare as equal.
 */
public class DateOfYearifyOperation extends DateifyingOperation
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
        // Example: 14 March 2019 15:30 becomes 14 March of the current year at the cleared time.
        cal.set(Calendar.YEAR, DateTimeUtils.getCurrentYear());
        return cal.getTime();
    }
}
