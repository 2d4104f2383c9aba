/*
 * Registers the Period Stock report under the Stock category behind its own permission, and wires
 * it up: a fresh PeriodStockAreaReportParams is the configurable filter, and the report that
 * filter builds is passed to a PeriodStockAreaReportProvider.
 */
package melvefen.database.reports.periodstock;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value="Period Stock", 
		description="The movement of stock either between two stock takes or the last stock take and now",
		category="Stock",
		permission="Access Period Stock Report")
public class PeriodStockAreaReportMaker extends ConfigurableReportMaker<PeriodStockAreaReportParams, PeriodStockAreaReportProvider> {

	@Override
	protected PeriodStockAreaReportParams createSearchFilter() {
		return new PeriodStockAreaReportParams();
	}

	@Override
	protected PeriodStockAreaReportProvider createReportProvider(PeriodStockAreaReportParams yourSearcher) {
		return new PeriodStockAreaReportProvider(yourSearcher.getReport());
	}

}
