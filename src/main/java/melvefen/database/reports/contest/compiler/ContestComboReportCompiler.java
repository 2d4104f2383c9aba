/*
 * Supplies the Combo columns of the contest report. The searcher is built for the params' contest,
 * its trading-day range is set from the compiler's start and end dates, and its displayable
 * columns are placed after the Item compiler's columns in the aggregate table.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestComboReportSearcher;

public class ContestComboReportCompiler extends BaseContestReportCompiler<ContestComboReportSearcher> {

    public ContestComboReportCompiler(ContestReportParams params) {
	super(params);
    }

    @Override
    public BaseReport getBaseReport() {
	return null;
    }

    @Override
    public List<String> getDirectColumns() {
	// The searcher's possible columns are appended to the extra selects, so grouping selects stay
	// ahead of the value columns.
	List<String> cols = getExtraSelects();
	cols.addAll(getSearcher().getPossibleColumns());
	return cols;
    }

    @Override
    protected ContestComboReportSearcher createSearcher() {
	return new ContestComboReportSearcher(getContest());
    }

    @Override
    protected void applyFilters() {
	// Applies trading day filter!
	getSearcher().getTradingDayFilter().setStart(getStartDate());
	getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    @Override
    protected List<String> getDisplayableColumns() {
	// An empty list here makes the aggregate skip this compiler's values and column names
	// entirely.
	return getSearcher().getDisplayableColumns();
    }

}
