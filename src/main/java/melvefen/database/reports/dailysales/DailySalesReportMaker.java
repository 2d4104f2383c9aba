/*
 * Registers the half-hourly sales report with its column settings: Time is locked, and Sales,
 * Patrons and Trade Volume are totalled. Each run creates a new daily sales searcher. The provider
 * is given a compiler wrapped around that searcher, not the searcher itself, and it reads both the
 * results and the table data from that compiler.
 */
package melvefen.database.reports.dailysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.dailysales.DailySalesReportCompiler;
import melvefen.database.searchers.reports.dailysales.DailySalesReportSearcher;

@MakesReport(value = "Half-Hourly Sales",
	description = "Sales for a day broken down by half-hour blocks",
	category = "Sales & Takings",
	columnMetaData = {
	    @ReportConfigureColumnMetaData(name = "Time", locked = true),
	    @ReportConfigureColumnMetaData(name = "Sales", totaled = true),
		@ReportConfigureColumnMetaData(name = "Patrons", totaled = true),
	    @ReportConfigureColumnMetaData(name = "Trade Volume", totaled = true)})
public class DailySalesReportMaker extends ConfigurableReportMaker<DailySalesReportSearcher, DailySalesReportProvider> {

    @Override
    protected DailySalesReportSearcher createSearchFilter() {
	return new DailySalesReportSearcher();
    }

    @Override
    protected DailySalesReportProvider createReportProvider(DailySalesReportSearcher yourSearcher) {
	DailySalesReportCompiler compiler = new DailySalesReportCompiler(yourSearcher);
	return new DailySalesReportProvider(compiler);
    }
}
