/*
 * Configures the Reconciliation report. The trading-day range runs from the report date to the end
 * date on a BaseReconciliationSearcher, which gets query modifiers built for this report and
 * subType. Its possible columns are listed after any extra selects.
 */
package melvefen.database.reports.config.reconciliation;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseReconciliationCompiler extends ArrayObjectReportCompiler <BaseReconciliationSearcher>
{

	@Override
	protected void applyFilters() 
	{
		getSearcher().getTradingDayDateRangeFilter().setStart(getReportDate());
		getSearcher().getTradingDayDateRangeFilter().setEnd(getEndDate());
	}

	
	@Override
	public List<String> getDirectColumns()
	{
		// Extra selects come first in the returned column order.
		List<String> cols = getExtraSelects();
		
		cols.addAll(getSearcher().getPossibleColumns());
		return cols;
	}

	@Override
	protected BaseReconciliationSearcher createSearcher()
	{
		BaseReconciliationSearcher searcher = new BaseReconciliationSearcher();
		searcher.setQueryModifiers(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
		return searcher;
	}


	@Override
	public BaseReport getBaseReport() 
	{
		return BaseReport.Reconciliation;
	}
	

	
}
