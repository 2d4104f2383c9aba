/*
 * Lets per-weekday reports be sorted by day and merged into one another.
 */
package melvefen.database.reports.dailysummary;

public interface DailyReportI {

    public Integer getDayOfWeek();

    public void add(DailyReportI otherReport);
}
