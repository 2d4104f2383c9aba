/*
 * Adds system and actual takings from a TakingsSearcher into the SATA reports, using the
 * compiler's date range, sales locations and day-part setting, and matches each result row to a
 * report by trading day and day part.
 */
package melvefen.database.reports.sata;

import java.util.List;
import java.util.Map;

import melvefen.database.reports.takings.DailyTakingsReport;

/**
 * Calculates takings for each trading day between the from and to date.
 */
class TakingsCompiler extends AbstractSATACompiler {

  private TakingsSearcher searcher = new TakingsSearcher();

  @Override
  public void populateMap(Map<Long, SATAReport> reportMap) {
    searcher.getTradingDayFilter().setStart(getFrom());
    searcher.getTradingDayFilter().setEnd(getTo());
    searcher.getSalesLocationFilter().setSearchValue(salesLocations);
    searcher.setGroupByDayParts(groupByDayParts);

    List<DailyTakingsReport> reports = searcher.search();
    for(DailyTakingsReport report : reports) {
      SATAReport bkReport = reportMap.get(SATAReport.createId(report.getTradingDay(), report.getDayPart()));
      if(bkReport == null) continue; //Skip days that aren't in the report map

      // Values accumulate onto what the report already holds, so several rows with the same id sum
      // together.
      bkReport.setActualTakings(bkReport.getActualTakings().add(report.getActualTakings()));
      bkReport.setSystemTakings(bkReport.getSystemTakings().add(report.getSystemTakings()));
    }
  }
}
