package au.com.melvefen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date that shows itself as day/month/year, e.g. "25/12/2024". It keeps the full time value of
 * the date it was made from, so it compares and binds like that date.
 */
public class DateDMY extends Date {

    private static final long serialVersionUID = 1L;

    public DateDMY(Date date) {
        super(date.getTime());
    }

    protected String getPattern() {
        return "dd/MM/yyyy";
    }

    @Override
    public String toString() {
        return new SimpleDateFormat(getPattern()).format(this);
    }
}
