/*
 * Configures the PPA report by setting the searcher's trading-day filter to the report's start and
 * end dates, listing the report's columns, and creating a new BasePPASearcher when a searcher is
 * needed.
 */
package melvefen.database.reports.config.patrons;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BasePPACompiler extends ArrayObjectReportCompiler<BasePPASearcher> {

    protected void applyFilters() {
        getSearcher().getTradingDayFilter().setStart(getStartDate());
        getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    public List<String> getDirectColumns() {
        // Extra selects come first, followed by every column the searcher reports as possible.
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    protected BasePPASearcher createSearcher() {
        return new BasePPASearcher();
    }

    public BaseReport getBaseReport() {
        return BaseReport.PPA;
    }
}
