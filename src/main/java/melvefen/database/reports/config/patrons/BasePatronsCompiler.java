/*
 * Configures the PatronsByUser report. The compiler's start and end dates go into a
 * BasePatronsSearcher's trading-day filter. The searcher gets query modifiers built from the
 * custom query parts and subType, and its possible columns are listed after any extra selects.
 */
package melvefen.database.reports.config.patrons;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BasePatronsCompiler extends ArrayObjectReportCompiler<BasePatronsSearcher>
{	
	@Override
	protected void applyFilters()
	{
		getSearcher().getTradingDayFilter().setStart(getStartDate());
		getSearcher().getTradingDayFilter().setEnd(getEndDate());
	}
	
	@Override
	public List<String> getDirectColumns()
	{
		// Extra selects come first, so their columns precede the searcher's columns in the
		// returned order.
		List<String> cols = getExtraSelects();
		
		cols.addAll(getSearcher().getPossibleColumns());
		return cols;
	}

	@Override
	protected BasePatronsSearcher createSearcher() 
	{
		BasePatronsSearcher searcher = new BasePatronsSearcher();
		searcher.setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
		return searcher;
	}
	
	@Override
	public BaseReport getBaseReport()
	{
		return BaseReport.PatronsByUser;
	}

}
