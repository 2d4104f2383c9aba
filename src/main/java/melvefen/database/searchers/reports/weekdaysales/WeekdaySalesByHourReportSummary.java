/*
 * Holds one hour-of-day row of the report: the hour and seven DayOfWeekSummary accumulators, one
 * per weekday. The compiler creates one per hour, routes each sale into a weekday through
 * getSummaryForDay, and sorts the rows with compareTo. periodHasFigures drives the hide-zero
 * filter, and the weekday getters feed the table's day columns.
 */
package melvefen.database.searchers.reports.weekdaysales;

import au.com.melvefen.persistence.PropertiedObject;

public class WeekdaySalesByHourReportSummary implements PropertiedObject, Comparable<WeekdaySalesByHourReportSummary> {

    public static final WeekdaySalesByHourReportSummary.Props Properties = new WeekdaySalesByHourReportSummary.Props();

    public static class Props extends PropertiedObject.Props {

        public PropertiedObject.Property<Integer> HOUR_OF_DAY;
        public PropertiedObject.Property<DayOfWeekSummary> SUNDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> MONDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> TUESDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> WEDNESDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> THURSDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> FRIDAY_SUMMARY;
        public PropertiedObject.Property<DayOfWeekSummary> SATURDAY_SUMMARY;

    }

    /**
     * The sort key, 0 to 23 as created by the compiler.
     */
    private int hourOfDay;
    
    /**
     * All seven accumulators are created eagerly, so getSummaryForDay has a summary to return for
     * every day from 1 to 7.
     */
    private DayOfWeekSummary sundaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary mondaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary tuesdaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary wednesdaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary thursdaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary fridaySummary = new DayOfWeekSummary();

    private DayOfWeekSummary saturdaySummary = new DayOfWeekSummary();

    public WeekdaySalesByHourReportSummary(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    @Override
    public WeekdaySalesByHourReportSummary.Props getProperties() {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(Property<T> prop) {
        return PropsHelper.getPropertyValue(this, prop);
    }

    @Override
    public int compareTo(WeekdaySalesByHourReportSummary o) {
        // Ascending by hour: 3 sorts before 17, and equal hours compare as 0.
        return (Integer.valueOf(this.hourOfDay).compareTo(o.getHourOfDay()));
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    /**
     * Same effect as incrementNoDaysForSales on that day's summary; a day outside 1 to 7 throws.
     */
    public void incrementOccuranceOfDay(int dayOfWeek) {

        this.getSummaryForDay(dayOfWeek).incrementNoDaysForSales();

    }

    /*
     * dayOfWeek runs from 1 (Monday) to 7 (Sunday).
     */
    public DayOfWeekSummary getSummaryForDay(int dayOfWeek) throws IllegalArgumentException {

        // Out-of-range days are rejected here, so the switch below handles only 1 to 7.
        if ((dayOfWeek < 1) || (dayOfWeek > 7)) {

            throw new IllegalArgumentException("dayOfWeek must be a within the range of 1 - 7");

        }

        switch (dayOfWeek) {

        case 1:
            return mondaySummary;

        case 2:
            return tuesdaySummary;

        case 3:
            return wednesdaySummary;

        case 4:
            return thursdaySummary;

        case 5:
            return fridaySummary;

        case 6:
            return saturdaySummary;

        case 7:
            return sundaySummary;

        }
        // never return here
        return null;
    }

    public DayOfWeekSummary getSundaySummary() {
        return sundaySummary;
    }

    public DayOfWeekSummary getMondaySummary() {
        return mondaySummary;
    }

    public DayOfWeekSummary getTuesdaySummary() {
        return tuesdaySummary;
    }

    public DayOfWeekSummary getWednesdaySummary() {
        return wednesdaySummary;
    }

    public DayOfWeekSummary getThursdaySummary() {
        return thursdaySummary;
    }

    public DayOfWeekSummary getFridaySummary() {
        return fridaySummary;
    }

    public DayOfWeekSummary getSaturdaySummary() {
        return saturdaySummary;
    }
    
    /**
     * Checks totals only, so a row with counted days but totals that are all zero still counts as
     * having no figures.
     */
    public boolean periodHasFigures() {
        return !sundaySummary.getTotalSales().isZero()
                || !mondaySummary.getTotalSales().isZero()
                || !tuesdaySummary.getTotalSales().isZero()
                || !wednesdaySummary.getTotalSales().isZero()
                || !thursdaySummary.getTotalSales().isZero()
                || !fridaySummary.getTotalSales().isZero()
                || !saturdaySummary.getTotalSales().isZero();
    }

}
