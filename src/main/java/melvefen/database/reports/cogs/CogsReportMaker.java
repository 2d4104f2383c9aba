/*
 * Registers the COGS report under the Stock category, guarded by its permission. It supplies a new
 * COGSReportSearcher and then a COGSReportProvider built from that searcher, which prepares the
 * searcher's date bounds.
 */
package melvefen.database.reports.cogs;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "COGS", description = "The Cost of Goods Sold over a date period", category = "Stock", permission = "Access COGS Report")
public class CogsReportMaker extends ConfigurableReportMaker<COGSReportSearcher, COGSReportProvider> {
	
	@Override
	protected COGSReportSearcher createSearchFilter() {
		return new COGSReportSearcher();
	}
	
	@Override
	protected COGSReportProvider createReportProvider(COGSReportSearcher yourSearcher) {
		return new COGSReportProvider(yourSearcher);
	}
}
