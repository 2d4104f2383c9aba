/*
 * Compiles the patrons report around a ContestPatronsSearcher. Unlike the other contest compilers,
 * it builds the searcher without a contest and gives it query modifiers made from the compiler's
 * query parts and sub type. The report's dates become the searcher's trading-day range, and any
 * extra selects come before the searcher's columns.
 */
package melvefen.database.reports.contest.compiler;

import java.util.List;

import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.reports.contest.searcher.ContestPatronsSearcher;

public class ContestPatronsCompiler extends BaseContestReportCompiler<ContestPatronsSearcher>{

    public ContestPatronsCompiler(ContestReportParams params) {
        super(params);
    }

    /**
     * Sets both ends of the searcher's trading-day range from the report's start and end dates.
     */
    @Override
    protected void applyFilters() {
        getSearcher().getTradingDayFilter().setStart(getStartDate());
        getSearcher().getTradingDayFilter().setEnd(getEndDate());
    }

    @Override
    public List<String> getDirectColumns() {
        List<String> cols = getExtraSelects();
        cols.addAll(getSearcher().getPossibleColumns());
        return cols;
    }

    /**
     * Modifiers come from the inherited queryParts and subType together with getBaseReport(),
     * which returns null in this class.
     */
    @Override
    protected ContestPatronsSearcher createSearcher() {
    	ContestPatronsSearcher searcher = new ContestPatronsSearcher();
    	searcher.setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts,getBaseReport(), subType));
        return searcher;
    }
    
    @Override
	public BaseReport getBaseReport(){
		return null;
	}

	/**
	 * Supplies sales_account.Creation_time as the time column for day parts, replacing the base
	 * class's choice for this report.
	 */
	@Override
	protected String getTimeParamOfDayPart() {
		return "sales_account.Creation_time";
	}
	/**
	 * Only the patron total is offered for display.
	 */
	@Override
    protected List<String> getDisplayableColumns() {
        return getSearcher().getDisplayableColumns();
    }
	
}
