package melvefen.database.reports.periodstock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTake;

/**
 * Per-area stock figures for the period between two stock takes. The items are rebuilt on
 * construction, refresh() and setPeriod().
 */
public class PeriodStockAreaReport
{
    /**
     * Returned directly by getReportItems(), so callers holding it see it cleared and refilled on
     * every rebuild.
     */
    List<PeriodStockAreaReportItem> reportItems = new ArrayList<>();
    private StockTake end;
    private StockTake start;

    public PeriodStockAreaReport(StockTake theStart, StockTake theEnd)
    {
        end = theEnd;
        start = theStart;
        init();
    }

    private void init()
    {
        // Cleared first so that a rebuild does not append a second set of items.
        reportItems.clear();
        PeriodStockAreaReportCreator creator = new PeriodStockAreaReportCreator();
        reportItems.addAll(creator.createAndCompileReports(start, end));
    }

    public List<PeriodStockAreaReportItem> getReportItems()
    {
        return reportItems;
    }

    /**
     * Get the items in the report for the given areas.
     * If you have a large list of areas and you only need a sub set then use this to get that sub-set.
     *
     * @param areas The areas to get the report for.
     * @return The report filtered by the given areas
     */
    public List<PeriodStockAreaReportItem> getReportItems(List<StockArea> areas)
    {
        // Output follows the order of areas. An area listed twice appears twice, and an area with
        // no item is left out.
        List<PeriodStockAreaReportItem> filteredReportItems = new ArrayList<>(areas.size());
        for (StockArea area : areas)
            for (PeriodStockAreaReportItem item : reportItems)
                if (area.equals(item.getArea()))
                    filteredReportItems.add(item);
        return filteredReportItems;
    }

    /**
     * Force the report to be recalculated. Useful for refreshing the report if the period (Start and end) was not changed.
     *
     * @return this report.
     */
    public PeriodStockAreaReport refresh()
    {
        init();
        return this;
    }

    public Date getStartDate()
    {
        // A null take yields the current time instead of null.
        return start != null ? start.getDate() : new Date();
    }

    public Date getEnd()
    {
        return end != null ? end.getDate() : new Date();
    }

    public void setPeriod(StockTake start, StockTake end)
    {
        this.start = start;
        this.end = end;
        init();
    }
}
