/*
 * Fills reconciliation reports in summary form, with nine fixed rows. All credit and debit units
 * are folded into one Credit row and all web units into one Web row. Rows are addressed by the int
 * fields, which must match the order of makePrototypes; the Total row has no field and is not
 * written here. Takings are added onto each row's system value, and cleanup leaves the reports as
 * they are.
 */
package melvefen.database.reports.reconciliation;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.Skim;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.takings.CashdrawerTakingsReport;

public class RecReportSummaryImp implements ReconciliationCompilerImp {

    /**
     * These positions mirror makePrototypes: Cash 0, Float 1, Petty Cash 2, Skims 3, Credit 4, Web
     * 5, Over Ring 6, Cashout 7.
     */
    private int FLOAT = 1;
    private int SKIMS = 3;
    private int CASH = 0;
    private int CREDIT = 4;
    private int WEB = 5;
    private int PETTY = 2;
    private int OVER = 6;
    private int CASHOUT = 7;

    @Override
    public List<ReconciliationReportEntry> makePrototypes() {
        final List<ReconciliationReportEntry> entries = new ArrayList<ReconciliationReportEntry>();
        entries.add(new ReconciliationReportEntry("Cash",
                FinanceUnit.getUnitForName(FinanceUnit.CASH_TYPE.toString())));
        entries.add(new ReconciliationReportEntry("Float", null));
        entries.add(new ReconciliationReportEntry("Petty Cash", null));
        entries.add(new ReconciliationReportEntry("Skims", null));
        entries.add(new ReconciliationReportEntry("Credit", null));
        entries.add(new ReconciliationReportEntry("Web", null));
        entries.add(new ReconciliationReportEntry("Over Ring", null));
        entries.add(new ReconciliationReportEntry("Cashout", null));
        entries.add(new ReconciliationReportEntry("Total", null));
        return entries;
    }

    @Override
    public void addReconciliationReport(ReconciliationReport report, CashdrawerReconciliation rec) {

        report.getEntries().get(CASH).setActual(rec.getActualCashTotal());
        report.getEntries().get(CREDIT).setActual(rec.getCreditTotal());
        report.getEntries().get(WEB).setActual(rec.getWebTotal());
        report.getEntries().get(PETTY).setActual(rec.getPettyCashTotal());
        report.getEntries().get(OVER).setActual(rec.getOverringEntry().getValue());
        report.getEntries().get(FLOAT).setActual(rec.getFloatEntry().getValue());
        report.getEntries().get(CASHOUT).setActual(rec.getCashOutEntry().getValue());
        // Uses the same variance rule as the full form: cash less float, plus petty cash, minus
        // system cash.
        report.getEntries().get(CASH).setVariance(rec.getTotalCashLessFloat().add(rec.getPettyCashTotal()).subtract(rec.getSystemCash()) );

    }

    @Override
    public void addTakingsReport(ReconciliationReport report, CashdrawerTakingsReport cdReport) {
        FinanceUnit unit = cdReport.getUnitType();
        // If the unit matches none of the checks below, the index stays at -1 and the lookup
        // further down fails.
        int index = -1;
        if (FinanceUnit.getUnitForName("Cash").equals(unit)) {
            index = CASH;
        } else if (FinanceUnit.CREDIT_TYPE.toString().equals(unit.getType())) {
            index = CREDIT;
        } else if (FinanceUnit.DEBIT_TYPE.toString().equals(unit.getType())) {
            index = CREDIT;
        } else if (FinanceUnit.WEB_TYPE.toString().equals(unit.getType())) {
            index = WEB;
        }
        // The system value accumulates across takings reports. For example, two card units paying
        // 100 and 50 give a Credit system value of 150. Each row's system value must already hold
        // a Price.
        ReconciliationReportEntry entry = report.getEntries().get(index);
        if (SystemProperty.getInstance().isReconciliationSystemTotalIncludesTips()) {
            entry.setSystem(entry.getSystem().add(cdReport.getPaid().add(cdReport.getTips())));

        } else {
            entry.setSystem(entry.getSystem().add(cdReport.getPaid()));
        }
    }

    @Override
    public void addSkim(ReconciliationReport report, Skim skim) {
        report.getEntries().get(SKIMS).setActual(skim.getTotal());
    }

    @Override
    public void cleanup(List<ReconciliationReport> reports) {
        //do nothing
    }
}
