/*
 * Defines the "Finance Transactions" report for a date range, filed under Sales & Takings /
 * Takings. Its annotation groups by Shift and totals Paid, Tips, Cash Out and Surch. The class
 * supplies a fresh FinanceTransactionSearcher as the filter, and builds the report provider around
 * that searcher.
 */
package melvefen.database.reports.transaction;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.finance.FinanceTransactionSearcher;

@MakesReport(value = "Finance Transactions", description = "Finance Transactions for a date range", category = "Sales & Takings", subcategory = "Takings",
		columnMetaData = {
				@ReportConfigureColumnMetaData(name = "Shift", grouped = 1),
				@ReportConfigureColumnMetaData(name = "Paid", totaled = true),
				@ReportConfigureColumnMetaData(name = "Tips", totaled = true),
				@ReportConfigureColumnMetaData(name = "Cash Out", totaled = true),
				@ReportConfigureColumnMetaData(name = "Surch", totaled = true)

		})
public class FinanceTransactionReportMaker extends
		ConfigurableReportMaker<FinanceTransactionSearcher, FinanceTransactionReportProvider> {

	@Override
	protected FinanceTransactionSearcher createSearchFilter() {
		// Each call returns a new, unconfigured searcher, so filter state is never shared between
		// report runs.
		return new FinanceTransactionSearcher();
	}

	@Override
	protected FinanceTransactionReportProvider createReportProvider(FinanceTransactionSearcher yourSearcher) {
		// The provider keeps this same searcher instance, so filter values set on it shape both
		// the rows and the layout.
		return new FinanceTransactionReportProvider(yourSearcher);
	}
}
