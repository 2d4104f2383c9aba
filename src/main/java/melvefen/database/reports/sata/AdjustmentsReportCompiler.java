/*
 * Adds each day's discounts and surcharges, found by AdjustmentsTotalSearcher within the date
 * range and sales locations, onto the matching reports already in the map.
 */
package melvefen.database.reports.sata;

import java.util.List;
import java.util.Map;

import melvefen.database.reports.sales.general.AdjustmentsTotalReport;
import melvefen.database.searchers.sales.AdjustmentsTotalSearcher;

public class AdjustmentsReportCompiler extends AbstractSATACompiler {
    private AdjustmentsTotalSearcher searcher = new AdjustmentsTotalSearcher();

    @Override
    public void populateMap(Map<Long, SATAReport> reportMap) {
        searcher.getDateFilter().setStart(getFrom());
        searcher.getDateFilter().setEnd(getTo());
        searcher.setGroupByDayPart(groupByDayParts);
        searcher.getSalesLocationFilter().setSearchOptions(salesLocations);

        List<AdjustmentsTotalReport> reports = searcher.search();
        for (AdjustmentsTotalReport report : reports) {
            // Key from trading day and day part; the map must already hold a report for it, or get
            // returns null and the next line throws.
            SATAReport bkReport = reportMap.get(SATAReport.createId(report.getTradingDay(), report.getDayPart()));

            bkReport.setDiscounts(bkReport.getDiscounts().add(report.getDiscounts()));
            bkReport.setSurcharges(bkReport.getSurcharges().add(report.getSurcharges()));
        }
    }

}
