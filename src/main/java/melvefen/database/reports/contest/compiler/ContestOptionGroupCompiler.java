/*
 * Compiles the contest option-group report by pairing the shared contest compiler with a
 * ContestOptionGroupReportSearcher built for the current contest. The searcher supplies the
 * per-group columns and receives the report's trading-day range.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestOptionGroupReportSearcher;

public class ContestOptionGroupCompiler extends BaseContestReportCompiler<ContestOptionGroupReportSearcher>{

    public ContestOptionGroupCompiler(ContestReportParams params) {
        super(params);
    }
    /**
     * This report has no base report, so null is returned.
     */
    @Override
    public BaseReport getBaseReport(){
        return null;
    }
    /**
     * Extra selects come first and the searcher's possible columns follow, so the output order is
     * extras, then searcher columns.
     */
    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected ContestOptionGroupReportSearcher createSearcher() {
        return new ContestOptionGroupReportSearcher(getContest());
    }

    /**
     * Copies the report's start and end dates onto both ends of the searcher's trading-day range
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
