/*
 * Registers the "Debtor Transaction Summary" report, which shows sales, payments and balance for
 * each debtor account, and links it to its own searcher and provider. Rows group first by debtor
 * group and then by debtor name, and that second grouping is locked. The balance, cost, the sales
 * and tax figures, and payments are all totaled.
 */
package melvefen.database.reports.debtor;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.DebtorTransactionSummaryReportSearcher;

/**
 * Only these eight columns carry grouping or totaling metadata, and columns missing from this list
 * get none.
 */
@MakesReport(
	value = "Debtor Transaction Summary",
	description = "Sales, payments and the current balance for each debtor account.",
	category = "Sales & Takings",
	columnMetaData = {
			@ReportConfigureColumnMetaData(name = "Debtor Group", grouped = 1),
			@ReportConfigureColumnMetaData(name = "Debtor Name", grouped = 2, locked = true),
			@ReportConfigureColumnMetaData(name = "Balance", totaled = true),
			@ReportConfigureColumnMetaData(name = "Cost Total", totaled = true),
			@ReportConfigureColumnMetaData(name = "Sales Ex Tax", totaled = true),
			@ReportConfigureColumnMetaData(name = "Tax", totaled = true),
			@ReportConfigureColumnMetaData(name = "Sales Inc Tax", totaled = true),
			@ReportConfigureColumnMetaData(name = "Payments", totaled = true)
	},
	permission = "View Debtor Report"
	
)
public class DebtorTransactionSummaryReportMaker extends ConfigurableReportMaker<DebtorTransactionSummaryReportSearcher, DebtorTransactionSummaryReportProvider> {
	public DebtorTransactionSummaryReportMaker () {
		super();
	}

	@Override
	protected DebtorTransactionSummaryReportSearcher createSearchFilter() {
		// Each call yields a new searcher, so filter state is never shared between report
		// instances.
		return new DebtorTransactionSummaryReportSearcher();
	}

	@Override
	protected DebtorTransactionSummaryReportProvider createReportProvider(
			DebtorTransactionSummaryReportSearcher yourSearcher) {
		// The provider is built around the searcher passed in, so its rows follow that searcher's
		// filters.
		return new DebtorTransactionSummaryReportProvider(yourSearcher);
	}
	
}
