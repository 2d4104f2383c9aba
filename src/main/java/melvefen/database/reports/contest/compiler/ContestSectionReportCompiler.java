/*
 * Compiles the contest section report from a ContestSectionReportSearcher built for the current
 * contest. The searcher's columns follow any extra selects, and its trading-day filter is bounded
 * by the report's dates.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestSectionReportSearcher;

public class ContestSectionReportCompiler extends BaseContestReportCompiler<ContestSectionReportSearcher>{

    public ContestSectionReportCompiler(ContestReportParams params) {
        super(params);
    }
    
    /**
     * No base report is used for this report, so null is returned.
     */
    @Override
    public BaseReport getBaseReport() {
        return null;
    }

    /**
     * Builds the list as the extra selects followed by every column the searcher can produce.
     */
    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected ContestSectionReportSearcher createSearcher() {
        return new ContestSectionReportSearcher(getContest());
    }

    /**
     * Passes the report's start and end dates to both ends of the searcher's trading-day range
     * filter.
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
