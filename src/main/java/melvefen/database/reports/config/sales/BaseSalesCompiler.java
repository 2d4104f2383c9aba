/*
 * Configures the NewSales report by copying the compiler's start and end dates into a
 * BaseNewSalesSearcher's trading-day filter. Any extra selects are listed ahead of the searcher's
 * possible columns.
 */
package melvefen.database.reports.config.sales;

import java.util.List;

import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseSalesCompiler extends ArrayObjectReportCompiler<BaseNewSalesSearcher>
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
		List<String> cols = getExtraSelects();
		
		cols.addAll(getSearcher().getPossibleColumns());
		return cols;
	}

	@Override
	protected BaseNewSalesSearcher createSearcher()
	{
		return new BaseNewSalesSearcher();
	}

	@Override
	public BaseReport getBaseReport() 
	{
		return BaseReport.NewSales;
	}

}
