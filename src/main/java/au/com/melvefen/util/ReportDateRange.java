package au.com.melvefen.util;

import java.util.Calendar;
import java.util.Date;

public class ReportDateRange {
    private Date startDate;
    private Date endDate;



    private static final int FIRST_DAY_OF_MONTH = 1;
    private static final int FIRST_MONTH_OF_YEAR = Calendar.JANUARY;

    public ReportDateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private Date subtractYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // roll changes only the year field and does not carry into other fields.
        calendar.roll(Calendar.YEAR, -1);
        return calendar.getTime();
    }

    /**
     * Only the day and month are reset and the time of day is kept, e.g. 15 Mar 14:30 becomes 1
     * Jan 14:30 of the same year.
     */
    private Date getStartOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, FIRST_DAY_OF_MONTH);
        calendar.set(Calendar.MONTH, FIRST_MONTH_OF_YEAR);
        return calendar.getTime();
    }

    /**
     * returns startDate to endDate.
     */
    public DateRange getToDate(){
        return new DateRangeImpl(startDate,endDate);
    }

    /**
     * Returns startDate minus year to endDate minus year.
     */
    public DateRange getLastYearToDate() {
        return new DateRangeImpl(subtractYear(startDate), subtractYear(endDate));
    }

    /**
     * Returns start date of first month of input startDate year upto endDate.
     */
    public DateRange getYearToDate() {
        return new DateRangeImpl(getStartOfYear(startDate), endDate);
    }

    /**
     * Returns start date of first month of input startDate, minus year, upto endDate, minus year.
     */
    public DateRange getPreviousYearToDate() {
        // The year is subtracted before moving to 1 Jan, so the range starts at the beginning of
        // the previous year.
        return new DateRangeImpl(getStartOfYear(subtractYear(startDate)), subtractYear(endDate));
    }
}
