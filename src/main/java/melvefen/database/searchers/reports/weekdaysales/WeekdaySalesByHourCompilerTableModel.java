/*
 * Presents the compiler's cached result list as a Swing table, with one row per hour summary and
 * eight columns: an hour label followed by Monday through Sunday. Row count and cell values are
 * read from compiler.getResults() on every call, so they reflect whatever the most recent
 * compileResults left in that list. The day columns show each day's average sales, not its total.
 */
package melvefen.database.searchers.reports.weekdaysales;

import javax.swing.table.AbstractTableModel;

/**
 * Class responsible for converting the report results to values for the view.
 *
 */
public class WeekdaySalesByHourCompilerTableModel extends AbstractTableModel {

    /**
     * The compiler owns the result list; this model only reads it.
     */
    private WeekdaySalesByHourReportCompiler compiler;
    /**
     * Must stay equal to the number of index constants below, which run 0 to 7.
     */
    private static final int COLUMN_COUNT = 8;
    private static final int HOUR_OF_DAY_COL_IDX = 0;
    private static final int MONDAY_SALES_COL_IDX = 1;
    private static final int TUESDAY_SALES_COL_IDX = 2;
    private static final int WEDNESDAY_SALES_COL_IDX = 3;
    private static final int THURSDAY_SALES_COL_IDX = 4;
    private static final int FRIDAY_SALES_COL_IDX = 5;
    private static final int SATURDAY_SALES_COL_IDX = 6;
    private static final int SUNDAY_SALES_COL_IDX = 7;
    /**
     * These names are public so the compiler's getColumnNames can build its list in the same
     * column order.
     */
    public static final String HOUR_OF_DAY_COL_NAME = "Hour Of Day";
    public static final String MONDAY_SALES_COL_NAME = "Monday";
    public static final String TUESDAY_SALES_COL_NAME = "Tuesday";
    public static final String WEDNESDAY_SALES_COL_NAME = "Wednesday";
    public static final String THURSDAY_SALES_COL_NAME = "Thursday";
    public static final String FRIDAY_SALES_COL_NAME = "Friday";
    public static final String SATURDAY_SALES_COL_NAME = "Saturday";
    public static final String SUNDAY_SALES_COL_NAME = "Sunday";

    public WeekdaySalesByHourCompilerTableModel(WeekdaySalesByHourReportCompiler compiler) {
        this.compiler = compiler;
    }

    @Override
    public int getRowCount() {

        // This is 24 rows when hide-zero filtering is off, and fewer when hours without sales are
        // dropped.
        return compiler.getResults().size();


    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) throws IllegalArgumentException {

        if (columnIndex < 0 || columnIndex > COLUMN_COUNT) {
            throw new IllegalArgumentException("columnIndex is not valid");
        }
        if (rowIndex < 0 || rowIndex > compiler.getResults().size()) {
            throw new IllegalArgumentException("rowIndex is not valid");
        }

        // The row index follows the compiler's list order, which after reordering may begin at the
        // rollover or opening hour instead of hour 0.
        WeekdaySalesByHourReportSummary summary = compiler.getResults().get(rowIndex);

        switch (columnIndex) {

            case HOUR_OF_DAY_COL_IDX: {
                Integer startHour = summary.getHourOfDay();
                // The end hour is not wrapped. Hour 9 gives "09:00 - 10:00", and hour 23 gives
                // "23:00 - 24:00".
                Integer endHour = startHour + 1;
                return String.format("%02d", startHour) + ":00 - " + String.format("%02d", endHour) + ":00";
            }
            case MONDAY_SALES_COL_IDX: {
                // Each day column shows DayOfWeekSummary.getAverageSales. That is the total
                // divided by the counted dates, or the total itself when no dates were counted.
                return summary.getMondaySummary().getAverageSales();
            }
            case TUESDAY_SALES_COL_IDX: {
                return summary.getTuesdaySummary().getAverageSales();
            }
            case WEDNESDAY_SALES_COL_IDX: {
                return summary.getWednesdaySummary().getAverageSales();
            }
            case THURSDAY_SALES_COL_IDX: {
                return summary.getThursdaySummary().getAverageSales();
            }
            case FRIDAY_SALES_COL_IDX: {
                return summary.getFridaySummary().getAverageSales();
            }
            case SATURDAY_SALES_COL_IDX: {
                return summary.getSaturdaySummary().getAverageSales();
            }
            case SUNDAY_SALES_COL_IDX: {
                return summary.getSundaySummary().getAverageSales();
            }

        }
        // Reached only for a column index that no case matches.
        return null;
    }

    @Override
    public String getColumnName(int column) {

        if (column < 0 || column > COLUMN_COUNT) {
            throw new IllegalArgumentException("column is not valid, must be in range of 0 to " + column);
        }
        // Uses the same index-to-day mapping as getValueAt, so headers line up with values.
        switch (column) {

            case HOUR_OF_DAY_COL_IDX:
                return HOUR_OF_DAY_COL_NAME;
            case MONDAY_SALES_COL_IDX:
                return MONDAY_SALES_COL_NAME;
            case TUESDAY_SALES_COL_IDX:
                return TUESDAY_SALES_COL_NAME;
            case WEDNESDAY_SALES_COL_IDX:
                return WEDNESDAY_SALES_COL_NAME;
            case THURSDAY_SALES_COL_IDX:
                return THURSDAY_SALES_COL_NAME;
            case FRIDAY_SALES_COL_IDX:
                return FRIDAY_SALES_COL_NAME;
            case SATURDAY_SALES_COL_IDX:
                return SATURDAY_SALES_COL_NAME;
            case SUNDAY_SALES_COL_IDX:
                return SUNDAY_SALES_COL_NAME;
        }
        // An index that no case matches gets an empty header.
        return "";
    }
}
