/*
 * Registers the "Debtor Item Sales" report under a permission and a category, and gives it a fresh
 * searcher plus a provider built on that searcher. Rows group by debtor group, then debtor, then
 * sales item, then purchase date. The debtor grouping is locked.
 */
package melvefen.database.reports.debtor;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.debtor.DebtorSalesItemReportSearcher;

/**
 * The grouped numbers set nesting order, not listing order, so Sales Item (3) nests above Purchase
 * Date (4).
 */
@MakesReport(
	value = "Debtor Item Sales",
	description = "Provides a report for the Debtor Sales Items for a period.",
	category = "Sales & Takings",
	columnMetaData = {
			@ReportConfigureColumnMetaData(name = "Debtor Group", grouped = 1),
			@ReportConfigureColumnMetaData(name = "Debtor", grouped = 2, locked = true),
			@ReportConfigureColumnMetaData(name = "Purchase Date", grouped = 4),
			@ReportConfigureColumnMetaData(name = "Sales Item", grouped = 3),
			@ReportConfigureColumnMetaData(name = "Quantity", totaled = true),
			@ReportConfigureColumnMetaData(name = "Total Ex", totaled = true),
			@ReportConfigureColumnMetaData(name = "Total Tax", totaled = true),
			@ReportConfigureColumnMetaData(name = "Total Inc", totaled = true)
	},
	permission = "View Debtor Report")
public class DebtorSalesItemReportMaker extends ConfigurableReportMaker<DebtorSalesItemReportSearcher, DebtorSalesItemReportProvider> {
	public DebtorSalesItemReportMaker () {
		super();
	}

	@Override
	protected DebtorSalesItemReportSearcher createSearchFilter() {
		return new DebtorSalesItemReportSearcher();
	}

	@Override
	protected DebtorSalesItemReportProvider createReportProvider(
			DebtorSalesItemReportSearcher yourSearcher) {
		return new DebtorSalesItemReportProvider(yourSearcher);
	}
	
}
