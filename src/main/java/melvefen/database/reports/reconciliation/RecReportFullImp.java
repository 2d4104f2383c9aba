/*
 * Fills reconciliation reports in full detail. It keeps one row for each electronic and each web
 * finance unit, plus fixed rows for cash, float, petty cash, skims, over ring, cashout and total.
 * makePrototypes fixes the row order and records each label's position in indexMap, and each row's
 * unit in allUnits. The add methods then find rows by label, or by a unit's toString, so they
 * depend on makePrototypes having run first and on that string equalling the row's label. cleanup
 * removes unit rows that are zero in every report and then discards indexMap, so no add call can
 * work after it.
 */
package melvefen.database.reports.reconciliation;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.Skim;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.entries.CreditEntry;
import melvefen.database.finance.reconciliation.entries.WebEntry;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.takings.CashdrawerTakingsReport;

public class RecReportFullImp implements ReconciliationCompilerImp {

    /**
     * Maps each row label to its position in the prototype list; it is filled by makePrototypes.
     */
    private Map<String, Integer> indexMap;
    /**
     * Holds the unit of every prototype row, and cleanup picks its removal candidates from this
     * set.
     */
    private Set<FinanceUnit> allUnits;

    public RecReportFullImp() {
        indexMap = new HashMap<String, Integer>();
        allUnits = new HashSet<FinanceUnit>();
    }

    @Override
    public List<ReconciliationReportEntry> makePrototypes() {
        final List<ReconciliationReportEntry> entries = new ArrayList<ReconciliationReportEntry>();
        entries.add(new ReconciliationReportEntry("Cash",
                FinanceUnit.getUnitForName(FinanceUnit.CASH_TYPE.toString())));
        entries.add(new ReconciliationReportEntry("Float", null));
        entries.add(new ReconciliationReportEntry("Petty Cash", null));
        entries.add(new ReconciliationReportEntry("Skims", null));
        for (FinanceUnit unit : FinanceUnit.getElectronicUnits()) {
            entries.add(new ReconciliationReportEntry(unit.getLabel(), unit));
        }
        for (FinanceUnit unit : FinanceUnit.getWebUnits()) {
            entries.add(new ReconciliationReportEntry(unit.getLabel(), unit));
        }
        entries.add(new ReconciliationReportEntry("Over Ring", null));
        entries.add(new ReconciliationReportEntry("Cashout", null));
        entries.add(new ReconciliationReportEntry("Total", null));

        // Records positions in list order, for example Cash 0, Float 1, Petty Cash 2, Skims 3,
        // then the first electronic unit at 4. If two rows share a label, the later position wins.
        int count = 0;
        for (ReconciliationReportEntry nextEntry : entries) {
            allUnits.add(nextEntry.getUnit());
            indexMap.put(nextEntry.getLabel(), count);
            count++;
        }
        return entries;
    }

    @Override
    public void addReconciliationReport(ReconciliationReport report, CashdrawerReconciliation cdRec) {

        List<ReconciliationReportEntry> entries = report.getEntries();
        // The Cash row is found through the default cash unit's string, which must equal the label
        // "Cash" set in makePrototypes.
        ReconciliationReportEntry reportEntry = entries.get(indexMap.get(FinanceUnit.getDefaultUnitFor(FinanceUnit.CASH_TYPE).toString()));

        reportEntry.setActual(cdRec.getActualCashTotal());
        // Variance is cash less float, plus petty cash, minus system cash. For example, 300 plus
        // 20 minus 310 gives a variance of 10.
        reportEntry.setVariance(cdRec.getTotalCashLessFloat().add(cdRec.getPettyCashTotal()).subtract(cdRec.getSystemCash()));

        entries.get(indexMap.get("Float")).setActual(cdRec.getFloatEntry().getValue());

        // Credit and web entries are added to the row's current actual, so several entries for one
        // unit are summed. The row's actual must already hold a Price.
        for (CreditEntry creditEntry : cdRec.getCreditEntries()) {
            reportEntry = entries.get(indexMap.get(creditEntry.getFinanceUnit().toString()));
            reportEntry.setActual(reportEntry.getActual().add(creditEntry.getValue()));
        }
        for (WebEntry webEntry : cdRec.getWebEntries()) {
            reportEntry = entries.get(indexMap.get(webEntry.getFinanceUnit().toString()));
            reportEntry.setActual(reportEntry.getActual().add(webEntry.getValue()));
        }

        entries.get(indexMap.get("Petty Cash")).setActual(cdRec.getPettyCashTotal());
        entries.get(indexMap.get("Over Ring")).setActual(cdRec.getOverringEntry().getValue());
        entries.get(indexMap.get("Cashout")).setActual(cdRec.getCashOutEntry().getValue());

    }

    @Override
    public void addTakingsReport(ReconciliationReport report, CashdrawerTakingsReport cdReport) {
        FinanceUnit unit = cdReport.getUnitType();
        // Overwrites the row's system value rather than adding to it, so a second takings report
        // for the same unit replaces the first.
        int index = indexMap.get(unit.toString());
        if (SystemProperty.getInstance().isReconciliationSystemTotalIncludesTips()) {
            report.getEntries().get(index).setSystem(cdReport.getPaid().add(cdReport.getTips()));
        } else {
            report.getEntries().get(index).setSystem(cdReport.getPaid());
        }
    }

    @Override
    public void cleanup(List<ReconciliationReport> reports) {

        // Every unit except the default cash unit is a candidate for removal until some report
        // shows it with a value.
        Set<FinanceUnit> toRemove = new HashSet<FinanceUnit>(allUnits);
        toRemove.remove(FinanceUnit.getDefaultUnitFor(FinanceUnit.CASH_TYPE));

        for (ReconciliationReport nextReport : reports) {
            // Stops scanning early once every candidate has been seen with a non-zero value.
            if (toRemove.isEmpty()) {
                //if everyone is used then stop
                break;
            }
            for (ReconciliationReportEntry nextEntry : nextReport.getEntries()) {
                if (toRemove.contains(nextEntry.getUnit())) {
                    // One report with a non-zero actual or system value is enough to keep a unit's
                    // row in every report.
                    if (

                            (!Price.ZERO_DOLLAR.equals(nextEntry.getActual()) || !Price.ZERO_DOLLAR.equals(nextEntry.getSystem()))) {
                        toRemove.remove(nextEntry.getUnit());
                    }
                }
            }
        }
        // Entries are collected through indexMap positions before any are removed, so earlier
        // removals in a report cannot shift the positions still to be looked up.
        if (!toRemove.isEmpty()) {
            //everything left is extra.
            for (ReconciliationReport nextReport : reports) {
                Set<ReconciliationReportEntry> dropIt = new HashSet<ReconciliationReportEntry>();
                for (FinanceUnit unit : toRemove) {

                    dropIt.add(nextReport.getEntries().get(indexMap.get(unit.toString())));
                }
                for (ReconciliationReportEntry entry : dropIt) {
                    nextReport.getEntries().remove(entry);
                }
            }
        }
        // Nulling the map means any add call after cleanup fails.
        indexMap = null;//dont need this anymore
    }

    @Override
    public void addSkim(ReconciliationReport report, Skim skim) {
        // Sets the Skims actual, so a second skim on the same report replaces the first instead of
        // adding to it.
        report.getEntries().get(indexMap.get("Skims")).setActual(skim.getTotal());
    }
}
