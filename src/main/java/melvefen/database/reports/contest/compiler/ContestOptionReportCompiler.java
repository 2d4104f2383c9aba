/*
 * Compiles the contest option report by pairing the shared contest compiler with a
 * ContestOptionReportSearcher built for the current contest. The searcher provides one column per
 * contest option and is limited to the report's trading days.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestOptionReportSearcher;

public class ContestOptionReportCompiler extends BaseContestReportCompiler<ContestOptionReportSearcher>{

    public ContestOptionReportCompiler(ContestReportParams params) {
        super(params);
    }

    /**
     * No base report backs this compiler, so null is returned.
     */
    @Override
    public BaseReport getBaseReport(){
        return null;
    }
    /**
     * The result starts with the extra selects and then adds every column the searcher can
     * produce, in that order.
     */
    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    @Override
    protected ContestOptionReportSearcher createSearcher() {
        return new ContestOptionReportSearcher(getContest());
    }

    /**
     * The searcher's trading-day filter spans the report's start date to its end date.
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
