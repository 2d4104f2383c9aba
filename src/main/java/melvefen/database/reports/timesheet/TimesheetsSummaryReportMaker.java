/*
 * Registers the Timesheets Summary report and connects its parts. It supplies a fresh
 * FinanceTimesheetSearcher as the filter, plus a TimesheetsSummaryReportProvider bound to that
 * same searcher to produce the report.
 */
package melvefen.database.reports.timesheet;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;

/**
 * The column titles Name, Hours and Pay match the provider's titles. Name is locked as the first
 * grouping, and Hours and Pay are totalled.
 */
@MakesReport(
		value="Timesheets Summary",
		description="A summarised view of Timesheets for a date range",
		category="Daily Tasks",
		subcategory="Timesheets",
		columnMetaData = {@ReportConfigureColumnMetaData(name="Name", grouped=0, locked=true), 
									@ReportConfigureColumnMetaData(name="Hours", totaled=true), 
									@ReportConfigureColumnMetaData(name="Pay", totaled=true)},
		permission="Access Users screen")
public class TimesheetsSummaryReportMaker extends ConfigurableReportMaker<FinanceTimesheetSearcher, TimesheetsSummaryReportProvider> {

	@Override
	protected FinanceTimesheetSearcher createSearchFilter() {
		return new FinanceTimesheetSearcher();
	}
	

	@Override
	protected TimesheetsSummaryReportProvider createReportProvider(FinanceTimesheetSearcher yourSearcher) {
		return new TimesheetsSummaryReportProvider(yourSearcher);
	}
}
