/*
 * Interface for filling reconciliation reports. makePrototypes supplies the row template, the add
 * methods write skims, takings and drawer reconciliations into a report's rows, and cleanup runs
 * over the finished list of reports.
 */
package melvefen.database.reports.reconciliation;

import java.util.List;

import melvefen.database.finance.Skim;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.reports.takings.CashdrawerTakingsReport;

interface ReconciliationCompilerImp {
    public List<ReconciliationReportEntry> makePrototypes();
    public void addSkim(ReconciliationReport report, Skim skim);
    public void addTakingsReport(ReconciliationReport report, CashdrawerTakingsReport cdReport);
    public void addReconciliationReport(ReconciliationReport report, CashdrawerReconciliation cdRec);
    public void cleanup(List<ReconciliationReport> reports);
}
