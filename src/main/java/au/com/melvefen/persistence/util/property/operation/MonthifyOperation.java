/*
 * Reduces a Date to the first of its month in the current year after clearing the time part, so 17
 * March of any year becomes 1 March this year.
 */
package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class MonthifyOperation extends DateifyingOperation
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

        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, DateTimeUtils.getCurrentYear());
        return cal.getTime();
    }
}
