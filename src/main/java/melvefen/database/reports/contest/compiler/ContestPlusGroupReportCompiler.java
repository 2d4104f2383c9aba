/*
 * Compiles the contest plus-group report from a ContestPlusGroupReportSearcher built for the
 * current contest. The searcher's columns follow any extra selects, and its trading-day filter
 * takes the report's date range.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestPlusGroupReportSearcher;

public class ContestPlusGroupReportCompiler extends BaseContestReportCompiler<ContestPlusGroupReportSearcher>{

    public ContestPlusGroupReportCompiler(ContestReportParams params) {
        super(params);
    }
    
    /**
     * There is no base report for this compiler, so null is returned.
     */
    @Override
    public BaseReport getBaseReport() {
        return null;
    }

    /**
     * The column list is the extra selects first, followed by all of the searcher's possible
     * columns.
     */
    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected ContestPlusGroupReportSearcher createSearcher() {
        return new ContestPlusGroupReportSearcher(getContest());
    }

    /**
     * Narrows the searcher to trading days from the report's start date to its end date.
     */
    @Override
    protected void applyFilters() {
        getSearcher().getTradingDayFilter().setStart(getStartDate());
        getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }
    @Override
    protected List<String> getDisplayableColumns() {
        return getSearcher().getDisplayableColumns();
    }

}
