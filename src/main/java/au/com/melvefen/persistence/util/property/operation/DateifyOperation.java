/*
 * Turns a Date into a Date after DateTimeUtils.clearTimePart, keeping its year, month and day; any
 * other input, including null, gives null.
 */
package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

public class DateifyOperation extends DateifyingOperation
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

        return cal.getTime();
    }
}
