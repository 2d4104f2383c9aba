/*
 * Creates the Open Orders report. Its search filter is a compiler over a fresh AccountSearcher
 * whose date range starts and ends on the current trading day, so by default the report covers
 * that single day. The provider is built directly from that compiler.
 */
package melvefen.database.reports.futureorder;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.sales.AccountSearcher;

@MakesReport(
		value = "Open Orders", 
		description = "Orders that are currently open, including account name, the items and quantity on order and the sales value",
		category = "General",
		columnMetaData = {
				@ReportConfigureColumnMetaData(name = "Qty", totaled = true),
				@ReportConfigureColumnMetaData(name = "Item", locked = true),
				@ReportConfigureColumnMetaData(name = "Item Name", locked = true),
				@ReportConfigureColumnMetaData(name = "Sales Total", totaled = true),
				@ReportConfigureColumnMetaData(name = "Total Qty", totaled = true),
				@ReportConfigureColumnMetaData(name = "Total Sales Total", totaled = true),
		})
public class FutureOrderReportMaker extends ConfigurableReportMaker<FutureOrderReportCompiler, FutureOrderReportProvider>
{
	@Override
	protected FutureOrderReportCompiler createSearchFilter()
	{
		// A new searcher is created on each call, so each compiler gets its own filter state
		// rather than sharing one.
		AccountSearcher searcher = new AccountSearcher();
		searcher.setStartDateRange(TradingDay.getCurrentTradingDay().getDate());
		searcher.setEndDateRange(TradingDay.getCurrentTradingDay().getDate());
		return new FutureOrderReportCompiler(searcher);
	}

	@Override
	protected FutureOrderReportProvider createReportProvider(
			FutureOrderReportCompiler yourSearcher)
	{
		return new FutureOrderReportProvider(yourSearcher);
	}
}
