/*
 * Registers the tax report under the Sales & Takings category and wires it to its searcher and
 * provider. The provider is built from the same searcher whose filters the user sets, and it lays
 * out the four columns. The annotation locks the code column, groups by code, description and rate
 * in that order, and totals the amount.
 */
package melvefen.database.reports.tax;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;

/**
 * TaxCodeReportMaker, creates a tax code report
 */
@MakesReport(
		value = "Tax",
		description = "View tax report for a date range.",
		category = "Sales & Takings",
		columnMetaData = { 
				@ReportConfigureColumnMetaData(name = "Tax Code", grouped = 1, locked = true),
				@ReportConfigureColumnMetaData(name = "Description", grouped = 2),
				@ReportConfigureColumnMetaData(name = "Tax Rate", grouped = 3),
				@ReportConfigureColumnMetaData(name = "Amount", totaled = true)
		}
)
public class TaxCodeReportMaker extends ConfigurableReportMaker<TaxCodeReportSearcher, TaxCodeReportProvider> {

	@Override
	protected TaxCodeReportSearcher createSearchFilter() {
		return new TaxCodeReportSearcher();
	}

	@Override
	protected TaxCodeReportProvider createReportProvider(TaxCodeReportSearcher yourSearcher) {
		return new TaxCodeReportProvider(yourSearcher);
	}

}
