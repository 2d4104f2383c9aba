/*
 * Fills each report's finance payment columns from shift reconciliations over the selected trading
 * days. populateMap appends columns in a fixed order (optional EFTPOS per drawer, cash, whatever
 * the inherited initPayments appends, then other), and addShiftReconciliation walks that same
 * order by index, so the two must stay in step. Each reconciliation lands in the report for its
 * trading day, and under the last day part when grouping by day parts. Drawer lists and unit lists
 * are kept in fields so both methods see the same ones.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.DayPart;
import melvefen.database.queries.hardware.CashDrawerQueries;
import melvefen.database.reports.reconciliation.ShiftReconciliationSearcher;

public class ReconciliationByTypeCompiler extends AbstractSATACompiler
{
    private ShiftReconciliationSearcher searcher = new ShiftReconciliationSearcher();
    private boolean totalEftposPerCD;
    /**
     * Starts empty on each populateMap call and is handed to initPayments; addShiftReconciliation
     * steps one column per entry it ends up holding.
     */
    private List<FinanceUnit> eftAndWebUnits;
    /**
     * Shared with addShiftReconciliation, where a drawer's position in this list is its EFTPOS
     * column.
     */
    private List<CashDrawer> allActiveCDs;

    ReconciliationByTypeCompiler()
    {
    }

    @Override
    public void populateMap(Map<Long, SATAReport> reportMap)
    {
        totalEftposPerCD = SATAReportProperties.isTotalEftposPerCashdrawer();

        searcher.getTradingDayFilter().setStart(getFrom());
        searcher.getTradingDayFilter().setEnd(getTo());
        // Searched before any columns are set up; the date range is the only filter set here.
        List<ShiftReconciliation> recs = searcher.search();
        allActiveCDs = CashDrawerQueries.getAllCashdrawers();
        eftAndWebUnits = new ArrayList<>();

        if (totalEftposPerCD)
        {
            if (allActiveCDs != null)
            {
                for (CashDrawer cd : allActiveCDs)
                    preload(reportMap.values(), SATAReportColumns.EFTPOS_PREFIX.getName() + cd.getLabel());
            }
        }
        // Cash must come right after the drawer columns, because addShiftReconciliation writes
        // cash at index offset.
        preload(reportMap.values(), SATAReportColumns.CASH.getName());
        initPayments(totalEftposPerCD, eftAndWebUnits, reportMap);
        // Other is appended last, so it is the column just after the final unit column.
        preload(reportMap.values(), SATAReportColumns.OTHER.getName());

        // reconciliations are booked against the last day part of the trading day
        DayPart lastPart = null;
        // Without grouping lastPart stays null, so the key is built from the trading day and a
        // null day part.
        if (this.groupByDayParts)
            lastPart = DayPart.getAllDayPartsCached().get(DayPart.getAllDayPartsCached().size() - 1);
        for (ShiftReconciliation rec : recs)
            addShiftReconciliation(rec, reportMap.get(SATAReport.createId(rec.getShift().getTradingDay(), lastPart)));
    }

    private void preload(Collection<SATAReport> reports, String name)
    {
        for (SATAReport report : reports)
            report.getFinancePayments().add(new Pair<String, Price>(name, Price.ZERO_NO_ROUND));
    }

    /**
     * Adds one shift's drawer reconciliations into the report's columns. With two drawers and one
     * unit, columns 0 and 1 take EFTPOS per drawer, 2 cash less float, 3 the unit and 4 other.
     */
    private void addShiftReconciliation(ShiftReconciliation rec, SATAReport report)
    {
        int index = 0;
        int offset = 0;
        boolean includePettyCashInOther = SATAReportProperties.isOtherInclPettyCash();
        if (totalEftposPerCD)
        {
            if (allActiveCDs != null)
            {
                for (CashDrawer cd : allActiveCDs)
                {
                    // Finds this drawer's reconciliation and stops at the first match; drawers
                    // without one leave their column unchanged.
                    for (int i = 0; i < rec.getCashDrawerReconciliations().size(); i++)
                    {
                        CashdrawerReconciliation cdRec = rec.getCashDrawerReconciliations().get(i);
                        if (cdRec.getCashDrawer().equals(cd))
                        {
                            int idx = allActiveCDs.indexOf(cd);
                            for (FinanceUnit.EftposUnitType unit : FinanceUnit.EftposUnitType.values())
                                add(report.getFinancePayments().get(idx), cdRec.getCreditEntry(FinanceUnit.getUnitForName(unit.getUnitName())).getValue());
                            break;
                        }
                    }
                }
            }
            offset = allActiveCDs != null ? allActiveCDs.size() : 0;
        }

        for (CashdrawerReconciliation cdRec : rec.getCashDrawerReconciliations())
        {
            // Reset for each drawer reconciliation, so all drawers accumulate into the same cash,
            // unit and other columns.
            index = offset;

            add(report.getFinancePayments().get(index), cdRec.getTotalCashLessFloat());
            index++;
            for (FinanceUnit nextUnit : eftAndWebUnits)
            {
                // Types are compared by their string form; web units take the web entry and every
                // other unit takes the credit entry.
                if (FinanceUnit.WEB_TYPE.toString().equals(nextUnit.getType().toString()))
                    add(report.getFinancePayments().get(index), cdRec.getWebEntry(nextUnit).getValue());
                else
                    add(report.getFinancePayments().get(index), cdRec.getCreditEntry(nextUnit).getValue());
                index++;
            }
            // everything else goes into the "other" column
            add(report.getFinancePayments().get(index), cdRec.getCashOutEntry().getValue());
            add(report.getFinancePayments().get(index), cdRec.getTipsTotal());
            add(report.getFinancePayments().get(index), cdRec.getFloatEntry().getValue());
            // Petty cash goes either into other or into the report's separate petty cash total,
            // never both.
            if (includePettyCashInOther)
                add(report.getFinancePayments().get(index), cdRec.getPettyCashTotal());
            else
                report.addPettyCash(cdRec.getPettyCashTotal());
        }
    }

    private void add(Pair<String, Price> pair, Price valueToAdd)
    {
        // Zero amounts are skipped, and the pair's value is replaced in place with the sum.
        if (valueToAdd.doubleValue() != 0d)
            pair.value = pair.value.add(valueToAdd);
    }
}
