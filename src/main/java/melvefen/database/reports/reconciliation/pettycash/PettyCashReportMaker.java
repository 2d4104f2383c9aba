/*
 * Registers the petty cash report, in the Audit category, with its configurable column settings.
 * The maker creates one searcher and hands it to the report provider, so filter values set on the
 * searcher decide which rows the provider loads.
 */
package melvefen.database.reports.reconciliation.pettycash;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;

/**
 * Created is locked, Allocation and User are the first and second grouping levels, and Value is
 * totalled.
 */
@MakesReport(value = "Petty Cash", description = "View Petty cash entries across a date range", category = "Audit", columnMetaData = {
		@ReportConfigureColumnMetaData(name = "Created", locked = true),
		@ReportConfigureColumnMetaData(name = "Allocation", grouped = 1),
		@ReportConfigureColumnMetaData(name = "User", grouped = 2),
		@ReportConfigureColumnMetaData(name = "Value", totaled = true) })
public class PettyCashReportMaker extends ConfigurableReportMaker<PettyCashSearcher, PettyCashJasperReportProvider> {
	@Override
	protected PettyCashSearcher createSearchFilter() {
		return new PettyCashSearcher();
	}

	// The provider receives the searcher this maker created, not a new one.
	@Override
	protected PettyCashJasperReportProvider createReportProvider(PettyCashSearcher yourSearcher) {
		return new PettyCashJasperReportProvider(yourSearcher);
	}
}
