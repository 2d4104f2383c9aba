/*
 * Fills each report's finance payment columns with per trading day (and optional day part) payment
 * totals. When EFTPOS is totalled per cash drawer, it first appends one zeroed column per drawer
 * to every report and adds each drawer's EFTPOS total at that drawer's position. It then lets the
 * inherited initPayments set up the payment-type columns and adds each searched total at the
 * drawer count plus its unit's position in the local unit list. The column order built here is
 * what the index arithmetic relies on, so the map's reports must start without drawer columns and
 * hold a key for every day the searches return.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.queries.hardware.CashDrawerQueries;
import melvefen.database.reports.finance.FinanceUnitTotalsReport;

class PaymentByTypeCompiler extends AbstractSATACompiler
{
    private PaymentByTypeSearcher searcher = new PaymentByTypeSearcher();
    private EftposPerCDSearcher eftposCDSearcher = new EftposPerCDSearcher();
    private boolean totalEftposPerCD;

    @Override
    public void populateMap(Map<Long, SATAReport> reportMap)
    {
        // Read on every call, so the drawer-column layout follows the current setting.
        totalEftposPerCD = SATAReportProperties.isTotalEftposPerCashdrawer();

        // Both searchers share the date range and day-part grouping; only the payment-type search
        // is also restricted to the chosen sales locations.
        searcher.getTradingDayFilter().setStart(getFrom());
        searcher.getTradingDayFilter().setEnd(getTo());
        searcher.setGroupByDayPart(groupByDayParts);
        searcher.salesLocationFilter.setSearchOptions(salesLocations);

        eftposCDSearcher.getTradingDayFilter().setStart(getFrom());
        eftposCDSearcher.getTradingDayFilter().setEnd(getTo());
        eftposCDSearcher.setGroupByDayPart(groupByDayParts);

        // Fetched even when not totalling per drawer; later both the drawer column positions and
        // the offset come from this same list.
        List<CashDrawer> allActiveCDs = CashDrawerQueries.getAllCashdrawers();
        if (totalEftposPerCD)
        {
            // search for eftpos by CD
            List<FinanceUnitTotalsReport> eftposPerCD = eftposCDSearcher.search();
            // create one item per CD
            if (allActiveCDs != null)
            {
                // Drawers are appended in list order, so drawer i ends up at column i, which
                // matches the indexOf lookup below.
                for (CashDrawer cd : allActiveCDs)
                {
                    for (SATAReport report : reportMap.values())
                        report.getFinancePayments().add(new Pair<String, Price>(SATAReportColumns.EFTPOS_PREFIX.getName() + cd.getLabel(), Price.ZERO_NO_ROUND));
                }
                // add values to the report
                for (FinanceUnitTotalsReport total : eftposPerCD)
                {
                    // find index of CD name
                    int idx = allActiveCDs.indexOf(total.getCashDrawer());
                    // The map must already hold a report for every trading day and day part the
                    // EFTPOS search returns.
                    SATAReport sataReport = reportMap.get(SATAReport.createId(total.getTradingDay(), total.getDayPart()));
                    Pair<String, Price> perCDReport = sataReport.getFinancePayments().get(idx);
                    perCDReport.setValue(perCDReport.getValue().add(total.getTotal()));
                }
            }
        }

        List<FinanceUnit> units = new ArrayList<>();
        // Cash is the only unit put in the local list here, and only when its label is not
        // configured as a hidden column.
        if (!SATAReportProperties.getHiddenColumns().contains(FinanceUnit.getDefaultUnitFor(FinanceUnit.CASH_TYPE).getLabel()))
            units.add(FinanceUnit.getDefaultUnitFor(FinanceUnit.CASH_TYPE));
        // Totals are placed at offset plus the unit's position in units, so the columns this call
        // appends must follow the order of that list.
        initPayments(totalEftposPerCD, units, reportMap);

        List<FinanceUnitTotalsReport> totalsPerType = searcher.search();
        int offset = 0;
        if (totalEftposPerCD) // if reporting total eftpos per cashdrawers, add the number of cashdrawers to the offset index
            offset = allActiveCDs != null ? allActiveCDs.size() : 0;
        for (FinanceUnitTotalsReport total : totalsPerType)
        {
            // find index of the finance type in the list and get map key and add it to map item
            int unitsIdx = units.indexOf(total.getUnit());

            // Totals for units not in the list are skipped rather than placed in any column.
            if (unitsIdx >= 0)
            {
                int index = offset + units.indexOf(total.getUnit());

                if (index >= offset)
                {
                    SATAReport sataReport = reportMap.get(SATAReport.createId(total.getTradingDay(), total.getDayPart()));
                    Pair<String, Price> miniReport = sataReport.getFinancePayments().get(index);
                    // Values are added, not assigned, so several result rows for the same day and
                    // unit accumulate into one column.
                    miniReport.setValue(miniReport.getValue().add(total.getTotal()));
                }
            }
        }
    }
}
