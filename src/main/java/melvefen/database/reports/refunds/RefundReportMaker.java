/*
 * Registers the Refunds report through its MakesReport annotation and supplies the two
 * ConfigurableReportMaker hooks: a new RefundsReportSearcher and a RefundReportProvider built on
 * that searcher.
 */
package melvefen.database.reports.refunds;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.RefundsReportSearcher;

/**
 * User is the locked grouping column at level 0, and Qty and $ Refunded carry totals.
 */
@MakesReport(value = "Refunds", description = "View refunds by user across a period.", category = "Audit", subcategory = "Refunds", columnMetaData = { @ReportConfigureColumnMetaData(name = "User", grouped = 0, locked = true), @ReportConfigureColumnMetaData(name = "Qty", totaled = true), @ReportConfigureColumnMetaData(name = "$ Refunded", totaled = true) })
public class RefundReportMaker extends ConfigurableReportMaker<RefundsReportSearcher, RefundReportProvider> {

	@Override
	protected RefundsReportSearcher createSearchFilter() {
		return new RefundsReportSearcher(null);
	}

	@Override
	protected RefundReportProvider createReportProvider(RefundsReportSearcher yourSearcher) {
		return new RefundReportProvider(yourSearcher);
	}

}
