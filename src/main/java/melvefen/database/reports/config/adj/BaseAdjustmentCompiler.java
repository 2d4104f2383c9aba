/*
 * Puts the report's date range on an adjustment searcher and exposes that searcher's columns for
 * the Adjustments base report. The compiler creates the searcher, and applyFilters copies the
 * start and end dates onto the searcher's trading-day filter.
 */
package melvefen.database.reports.config.adj;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseAdjustmentCompiler extends ArrayObjectReportCompiler<BaseAdjustmentSearcher>
{

    /**
     * The report's start and end dates become the two bounds of the searcher's trading-day range
     * filter.
     */
    @Override
    protected void applyFilters()
    {
        getSearcher().getTradingDayFilter().setStart(getStartDate());
        getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    /**
     * The extra selects come first in the list, then every column that the searcher reports as
     * possible.
     */
    @Override
    public List<String> getDirectColumns()
    {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected BaseAdjustmentSearcher createSearcher()
    {
        return new BaseAdjustmentSearcher();
    }

    @Override
    public BaseReport getBaseReport()
    {
        return BaseReport.Adjustments;
    }

}
