/*
 * Plugs the stock transfer report into the configurable report framework. The annotation supplies
 * its name, category, required permission and a locked "Stock Item" column. createSearchFilter
 * supplies a fresh StockTransfersSearcher, and createReportProvider wraps whichever searcher it is
 * handed in a StockTransfersReportProvider, which reads that searcher's filters and results.
 */
package melvefen.database.reports.stock.transfer;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.stock.transfer.StockTransfersSearcher;

@MakesReport(value = "Transfers", description = "This is a transfers report", columnMetaData = @ReportConfigureColumnMetaData(name = "Stock Item", locked = true), category = "Daily Tasks", permission = "Access Transfers Screen")
public class StockTransfersReportMaker extends ConfigurableReportMaker<StockTransfersSearcher, StockTransfersReportProvider>
{
	@Override
	protected StockTransfersSearcher createSearchFilter()
	{
		StockTransfersSearcher searcher = new StockTransfersSearcher();
		return searcher;
	}

	@Override
	protected StockTransfersReportProvider createReportProvider(StockTransfersSearcher yourSearcher)
	{
		return new StockTransfersReportProvider(yourSearcher);
	}
}
