/*
 * Base for the date operations: convertToCalendar wraps a Date in a default Calendar and gives
 * null for anything else, and each subclass passes that null on.
 */
package au.com.melvefen.persistence.util.property.operation;

import java.util.Calendar;
import java.util.Date;

public abstract class DateifyingOperation implements ValueOperation<Date>
{

    protected Calendar convertToCalendar(Object value)
    {
        Calendar cal = Calendar.getInstance();
        if (value instanceof Date)
        {
            cal.setTime((Date) value);
        }
        else
        {
            return null;
        }
        return cal;
    }
}
