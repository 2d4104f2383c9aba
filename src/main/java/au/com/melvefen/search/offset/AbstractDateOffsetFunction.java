/*
 * Shifts dates by a fixed amount of one Calendar field and finds the bounds of the period that
 * contains a date. Subclasses define only where a period starts. The end is that start shifted
 * once by the offset, then pulled back one millisecond, or one day less a millisecond for a
 * negative offset. The Date overloads wrap values in default-zone calendars.
 */
package au.com.melvefen.search.offset;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Base class for carrying out various periods eg to ascertain the next day, month etc.
 */
public abstract class AbstractDateOffsetFunction implements DateOffsetFunction, Serializable {

    /**
     * The Calendar field constant passed to Calendar.add. offsetAmount is the count added, and a
     * negative count makes the period run backwards.
     */
    protected final int field;
    protected final int offsetAmount;

    public AbstractDateOffsetFunction(final int calendarField, final int amount) {
        this.field = calendarField;
        this.offsetAmount = amount;
    }

    protected abstract Calendar calcStart(final Calendar pointWithinRange);

    public Date calcStart(final Date pointWithinRange) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pointWithinRange);
        return calcStart(cal).getTime();
    }

    public Calendar calcOffset(final Calendar cal) {
        Calendar newCal = Calendar.getInstance();
        newCal.setTime(calculateOffset(cal.getTime()));
        return newCal;
    }

    public Date calcOffset(final Date original) {
        return calculateOffset(original);
    }

    /**
     * Null input gives null. Calendar.add clamps the day, so with MONTH and 1, 31 January becomes
     * the last day of February.
     */
    protected Date calculateOffset(final Date original) {
        if (original == null) {
            return null;
        }
        Date origDate = original;
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(origDate);
        startCal.add(field, offsetAmount);
        return startCal.getTime();
    }

    public Date calcReverseOffset(final Date original) {
        return calculateReverse(original);
    }

    protected Date calculateReverse(final Date original) {
        if (original == null) {
            return null;
        }
        Date origDate = original;
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(origDate);
        startCal.add(field, -offsetAmount);
        return startCal.getTime();
    }

    public boolean isBackwards() {
        return this.offsetAmount < 0;
    }

    protected Calendar calcEnd(final Calendar dateWithinPeriod) {
        // The calendar is cloned because some subclasses move the calendar they are given.
        Calendar start = calcStart((Calendar) dateWithinPeriod.clone());
        Calendar startNext = calcOffset(start);

        // Take a forward day offset whose start is midnight on 5 March: the next start is midnight
        // on 6 March, and the end is 23:59:59.999 on 5 March.
        int direction = isBackwards() ? 24 * 60 * 60 * 1000 - 1 : 1;

        startNext.add(Calendar.MILLISECOND, -direction);
        return startNext;
    }

    public Date calcEnd(final Date pointWithinRange) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pointWithinRange);
        return calcEnd(cal).getTime();
    }

}
