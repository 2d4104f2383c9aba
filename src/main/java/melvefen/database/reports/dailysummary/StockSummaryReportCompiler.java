/*
 * Builds the period stock summary for a week-ending period, either as one item per stock area or
 * as a single item summed across all areas. The constructor picks the start and end stock takes,
 * and compileReport turns them into items held in reportList, or into empty items when there is no
 * start take.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.search.offset.DateOffsetFunction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.reports.periodstock.PeriodStockAreaReport;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTake;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class StockSummaryReportCompiler {
    private List<PeriodStockAreaReportItem> reportList = new ArrayList<>();

    public StockSummaryReportCompiler(Date endDate) {
        this(endDate, false);
    }

    public StockSummaryReportCompiler(Date endDate, boolean groupedByStockArea) {
        // start comes from calcEnd and end from calcStart of the week-ending offset; each date is
        // then mapped to a stock take by StockTake.getLastStockTakeForDate.
        DateOffsetFunction weekEndingFunction = PeriodReportAdapter.WEEK_ENDING.getDateOffset();
        Date start = weekEndingFunction.calcEnd(endDate);
        Date end = weekEndingFunction.calcStart(endDate);
        StockTake startTake = StockTake.getLastStockTakeForDate(start);
        StockTake endTake = StockTake.getLastStockTakeForDate(end);
        // When both dates resolve to the same stock take, endTake is cleared so the period report
        // receives only a start take.
        if (endTake != null && endTake.equals(startTake)) {
            endTake = null;
        }

        this.compileReport(startTake, endTake, groupedByStockArea);
    }

    private void compileReport(StockTake startTake, StockTake endTake, boolean groupedByStockArea) {
        if (startTake == null) {
            this.createBlankReports(groupedByStockArea);
        } else {
            PeriodStockAreaReport superReport = new PeriodStockAreaReport(startTake, endTake);
            List<PeriodStockAreaReportItem> subReports = superReport.getReportItems(StockArea.getStockAreas());
            if (groupedByStockArea) {
                this.reportList.addAll(subReports);
            } else {
                // This null-area item accumulates every area's figures through add; three stock
                // areas, for example, give three items folded into one list entry.
                PeriodStockAreaReportItem summaryReport = new PeriodStockAreaReportItem(null, null);

                for (PeriodStockAreaReportItem nextItem : subReports) {
                    summaryReport.add(nextItem);
                }

                this.reportList.add(summaryReport);
            }

        }
    }

    public List<PeriodStockAreaReportItem> getReportList() {
        return this.reportList;
    }

    private void createBlankReports(boolean groupedByStockArea) {
        // Clearing first leaves only the blank items. With grouping, each stock area gets an empty
        // item, so the output has the same shape as a populated grouped report.
        this.reportList.clear();
        if (groupedByStockArea) {
            for (StockArea area : StockArea.getStockAreas()) {
                this.reportList.add(new PeriodStockAreaReportItem(area, null));
            }
        } else {
            this.reportList.add(new PeriodStockAreaReportItem(null, null));
        }

    }
}
