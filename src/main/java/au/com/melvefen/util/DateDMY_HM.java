package au.com.melvefen.util;

import java.util.Date;

/**
 * A date that shows itself as day/month/year and 24-hour time, e.g. "25/12/2024 14:30".
 */
public class DateDMY_HM extends DateDMY {

    private static final long serialVersionUID = 1L;

    public DateDMY_HM(Date date) {
        super(date);
    }

    @Override
    protected String getPattern() {
        return "dd/MM/yyyy HH:mm";
    }
}
