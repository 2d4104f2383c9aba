/*
 * Registers the Sales To Takings report and creates its provider from a compiler. When neither a
 * filter date nor an explicit day is set, the trading day defaults to the last trading day.
 */
package melvefen.database.reports.salestotakings;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.maker.ConfigurableReportMaker;

/**
 * Builds a Sales to Takings Report
 */
@MakesReport(value = "Sales To Takings", description = "Shows any variance between sales and takings figures for a given day (eg: unsettled accounts)",
	category = "Sales & Takings",
	columnMetaData = {
			@ReportConfigureColumnMetaData(name = "Action", locked = true)
})
public class SalesToTakingsReportMaker extends ConfigurableReportMaker<SalesToTakingsCompiler, SalesToTakingsReportProvider> {

	@Override
	protected SalesToTakingsCompiler createSearchFilter() {
		return new SalesToTakingsCompiler();
	}

	@Override
	protected SalesToTakingsReportProvider createReportProvider(SalesToTakingsCompiler yourSearcher) {
        // Defaults only when both are empty, so a date or day chosen by the caller is kept.
        if (!yourSearcher.getTradingDayFilter().hasSearchValue() && yourSearcher.getSearchTradingDay() == null) {
            yourSearcher.getTradingDayFilter().setSearchValue(TradingDay.ReportDates.getLastTradingDay().getDate());
        }
        // Compiles here so the trading day is resolved before the provider reads it for the
        // subtitle.
        yourSearcher.compile();
		return new SalesToTakingsReportProvider(yourSearcher);
	}

}
