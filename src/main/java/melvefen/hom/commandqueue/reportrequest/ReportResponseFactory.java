/*
 * Maps a report class name to a new responder instance for resend requests. The canonical class
 * names of the three supported report types are compared exactly. Any other value, including null,
 * is logged and yields null, which HORequestReportAction reports as FALSE.
 */
package melvefen.hom.commandqueue.reportrequest;

import melvefen.MelveFen;
import melvefen.database.reports.categorytotal.CategoryTotalReport;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;

public class ReportResponseFactory {

    /**
     * Each call creates a fresh responder, so none is shared between requests.
     */
    public static ReportRequestResponder getResponseFor(String clazzPath) {
        if (PeriodStockAreaReportItem.class.getCanonicalName().equals(clazzPath)) {
            return new PeriodStockResponder();
        } else if (CategoryTotalReport.class.getCanonicalName().equals(clazzPath)) {
            return new CategoryTotalResponder();
        } else if (ItemSoldReport.class.getCanonicalName().equals(clazzPath)) {
            return new ItemSoldResponder();
        } else {
            MelveFen.LOG.warn("Cannot handle resend of report, unknown type:" + clazzPath);
            return null;
        }
    }
}
