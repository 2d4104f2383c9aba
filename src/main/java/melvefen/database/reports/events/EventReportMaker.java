/*
 * Registers the Transaction Journal audit report with its column grouping and permission, and
 * wires a new EventSearcher as its filter into an EventReportProvider that builds and fills the
 * report.
 */
package melvefen.database.reports.events;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.EventSearcher;

@MakesReport(
	value="Transaction Journal",
	description="Audit log of events throughout the system",
	category="Audit",
	columnMetaData={
		@ReportConfigureColumnMetaData(
			name="Type",
			grouped=1),
		@ReportConfigureColumnMetaData(
			name="Event Time",
			locked=true),
		@ReportConfigureColumnMetaData(
			name="User",
			grouped=2),
		@ReportConfigureColumnMetaData(
			name="Terminal",
			grouped=3)
	},
	permission="View Transaction Journal")
public class EventReportMaker extends ConfigurableReportMaker<EventSearcher, EventReportProvider>{
	// Each call returns a fresh searcher, so filter values are never shared between report
	// instances.
	@Override
	protected EventSearcher createSearchFilter() {
		return new EventSearcher();
	}

	@Override
	protected EventReportProvider createReportProvider(EventSearcher yourSearcher) {
		return new EventReportProvider(yourSearcher);
	}
}
