package au.com.melvefen.search.offset;

import java.util.Calendar;
import java.util.Date;

/**
 * Use this to work out the date period in which the user is interested. The start date can then
 * work out the end date simple.
 * <p />
 * Eg if user wishes to work out orders tomorrow. Start with an offset "plus one". Use this adapter
 * to work out the start and end date, and the end date is a simple offset of the start eg "plus
 * one".
 */
public class DateOffsetEndAdapter extends AbstractDateOffsetFunction {
    /**
     * Field and amount are copied from the wrapped function, but all other calls go to it.
     */
    private AbstractDateOffsetFunction function;

    public DateOffsetEndAdapter(final AbstractDateOffsetFunction function) {
        super(function.field, function.offsetAmount);
        this.function = function;
    }

    public AbstractDateOffsetFunction getWrappedFunction() {
        return function;
    }

    /**
     * As per the docs, this adapter will effectively "reverse" the standard date functionality
     */
    @Override
    public Calendar calcStart(final Calendar pointWithinRange) {
        return function.calcStart(pointWithinRange);
    }

    @Override
    public Date calcStart(final Date pointWithinRange) {
        return function.calcStart(pointWithinRange);
    }

    /**
     * Offsetting a start gives the wrapped period's end instead of the next start.
     */
    @Override
    public Calendar calcOffset(final Calendar cal) {
        return function.calcEnd(cal);
    }

    @Override
    public Date calcOffset(final Date original) {
        return function.calcEnd(original);
    }

    @Override
    public boolean isBackwards() {
        return function.isBackwards();
    }

    /**
     * The roles are swapped: the end here is the wrapped function's plain offset.
     */
    @Override
    protected Calendar calcEnd(final Calendar dateWithinPeriod) {
        return function.calcOffset(dateWithinPeriod);
    }

    public String toString() {
        return function.toString();
    }
}
