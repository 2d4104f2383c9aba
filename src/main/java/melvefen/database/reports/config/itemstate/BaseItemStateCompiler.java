/*
 * Compiles the item-state report by pointing a BaseItemStateSearcher at the report's trading-day
 * range and listing the extra selects followed by the searcher's columns.
 */
package melvefen.database.reports.config.itemstate;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseItemStateCompiler extends ArrayObjectReportCompiler<BaseItemStateSearcher> {

    @Override
    protected void applyFilters() {
        // Both ends of the trading-day filter come from the report's date range.
        getSearcher().getTradingDayDateRangeFilter().setStart(getStartDate());
        getSearcher().getTradingDayDateRangeFilter().setEnd(getEndDate());
    }

    @Override
    public List<String> getDirectColumns() {
        // The extra selects come first, then every column the searcher can produce.
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected BaseItemStateSearcher createSearcher() {
        return new BaseItemStateSearcher();
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.ItemState;
    }
}
