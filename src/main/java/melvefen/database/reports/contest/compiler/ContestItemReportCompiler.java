/*
 * Supplies the Item columns of the contest report. Its searcher is built for the params' contest
 * and limited to the trading days between the compiler's start and end dates. Rows it does not
 * return are padded with zeros in the aggregate, so every staff row has a value for each item
 * column.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestItemReportSearcher;

public class ContestItemReportCompiler extends BaseContestReportCompiler<ContestItemReportSearcher> {

    public ContestItemReportCompiler(ContestReportParams params) {
	super(params);
    }

    @Override
    public BaseReport getBaseReport() {
	return null;
    }

    @Override
    public List<String> getDirectColumns() {
	// The extra selects come first and the searcher's possible columns follow, so the selected
	// columns keep that order.
	List<String> cols = getExtraSelects();
	cols.addAll(getSearcher().getPossibleColumns());
	return cols;
    }

    @Override
    protected ContestItemReportSearcher createSearcher() {
	return new ContestItemReportSearcher(getContest());
    }

    @Override
    protected void applyFilters() {
	// Applies trading day filter!
	getSearcher().getTradingDayFilter().setStart(getStartDate());
	// The start and end are set together, so the searcher always receives a complete trading-day
	// range.
	getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    @Override
    protected List<String> getDisplayableColumns() {
	return getSearcher().getDisplayableColumns();
    }

}
