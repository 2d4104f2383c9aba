/*
 * Registers the tips report under "Sales & Takings" with the trading day column grouped and
 * locked, and gives the framework a fresh searcher plus a provider built around it.
 */
package melvefen.database.reports.tips;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Tips", 
description = "View tips report for a date range.",
category = "Sales & Takings",
columnMetaData = {
		@ReportConfigureColumnMetaData(name = "TradingDay", grouped = 1, locked = true)
})
public class TipsReportMaker extends ConfigurableReportMaker<TipsReportSearcher, TipsReportProvider> {

	@Override
	protected TipsReportSearcher createSearchFilter() {
		return new TipsReportSearcher();
	}

	// The provider reads its filters from this searcher, so both share filter state.
	@Override
	protected TipsReportProvider createReportProvider(TipsReportSearcher yourSearcher) {
		return new TipsReportProvider(yourSearcher);
	}

}
