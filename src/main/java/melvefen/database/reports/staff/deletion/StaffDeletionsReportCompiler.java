/*
 * Folds deleted-item rows into one summary per user full name, e.g. three rows for user A and one
 * for user B give two summaries, with A's holding three reports.
 */
package melvefen.database.reports.staff.deletion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.reports.sales.staff.StaffDeletedItemsReport;
import melvefen.database.reports.sales.staff.StaffDeletedItemsReportSummary;

public class StaffDeletionsReportCompiler {

    private List<StaffDeletedItemsReport> resultList;
    private Map<String, StaffDeletedItemsReportSummary> cachedResults = new HashMap<String, StaffDeletedItemsReportSummary>();

    public List<StaffDeletedItemsReportSummary> getResults(List<StaffDeletedItemsReport> newResultList) {
        this.resultList = newResultList;
        // Clearing first means each call starts from empty, and no summaries carry over from a
        // previous call.
        cachedResults.clear();

        for (StaffDeletedItemsReport report : this.resultList) {
            String user = report.getFullName();

            if (cachedResults.get(user) == null) {
                cachedResults.put(user, new StaffDeletedItemsReportSummary(user));
            }
            cachedResults.get(user).addReport(report);
        }
        List<StaffDeletedItemsReportSummary> toReturn = new ArrayList<StaffDeletedItemsReportSummary>();
        // The returned order follows HashMap iteration, not the order of the input rows.
        toReturn.addAll(cachedResults.values());
        return toReturn;
    }
}
