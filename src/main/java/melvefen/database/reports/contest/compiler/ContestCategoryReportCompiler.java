/*
 * Supplies the Category columns of the contest report. The searcher is built for the params'
 * contest and limited to the trading days between the compiler's start and end dates. Its
 * displayable columns become report columns after the Patrons compiler's columns.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestCategoryReportSearcher;

public class ContestCategoryReportCompiler extends BaseContestReportCompiler<ContestCategoryReportSearcher> {

    public ContestCategoryReportCompiler(ContestReportParams params) {
	super(params);
    }

    @Override
    public BaseReport getBaseReport() {
	// With no base report, the grouping parts built in the base constructor are created with a
	// null base report.
	return null;
    }

    @Override
    public List<String> getDirectColumns() {
	// The select list is the extra selects followed by every column the searcher can produce, but
	// only getDisplayableColumns reach the final table.
	List<String> cols = getExtraSelects();
	cols.addAll(getSearcher().getPossibleColumns());
	return cols;
    }

    @Override
    protected ContestCategoryReportSearcher createSearcher() {
	return new ContestCategoryReportSearcher(getContest());
    }

    @Override
    protected void applyFilters() {
	// Applies trading day filter!
	getSearcher().getTradingDayFilter().setStart(getStartDate());
	getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    @Override
    protected List<String> getDisplayableColumns() {
	return getSearcher().getDisplayableColumns();
    }

}
