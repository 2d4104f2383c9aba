/*
 * Serializable DateRange that returns the start and end dates it was constructed with.
 */
package au.com.melvefen.util;

import java.io.Serializable;
import java.util.Date;

/**
 * A date range holding its start and end dates.
 */
public class DateRangeImpl implements DateRange, Serializable {

    private final Date start;
    private final Date end;

    public DateRangeImpl(Date start, Date end) {
        // Both dates are stored as given, with no copy or order check, so either may be null and
        // start may follow end.
        this.start = start;
        this.end = end;
    }

    @Override
    public Date getStart() {
        return start;
    }

    @Override
    public Date getEnd() {
        return end;
    }
}
