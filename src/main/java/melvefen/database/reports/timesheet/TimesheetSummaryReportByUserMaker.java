/*
 * Registers the "Timesheet By User" report: it creates a new FinanceTimesheetSearcher as the
 * filter and builds a TimesheetSummaryReportByUserProvider on the searcher passed back in.
 */
package melvefen.database.reports.timesheet;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;

/**
 * Column metadata marks Name as grouped at level 0 and locked, and marks Hours and Pay as totaled.
 * The permission string names the access right tied to this report.
 */
@MakesReport(value = "Timesheet By User", description = "A summarised report of timesheets per user over a date range", category = "Daily Tasks", subcategory = "Timesheets", columnMetaData = {
	@ReportConfigureColumnMetaData(name = "Name", grouped = 0, locked = true),
	@ReportConfigureColumnMetaData(name = "Hours", totaled = true),
	@ReportConfigureColumnMetaData(name = "Pay", totaled = true) }, 
	permission="Access Users screen")
public class TimesheetSummaryReportByUserMaker
	extends
	ConfigurableReportMaker<FinanceTimesheetSearcher, TimesheetSummaryReportByUserProvider> {

    @Override
    protected FinanceTimesheetSearcher createSearchFilter() {

	return new FinanceTimesheetSearcher();

    }

    @Override
    protected TimesheetSummaryReportByUserProvider createReportProvider(
	    FinanceTimesheetSearcher yourSearcher) {
	// The provider keeps this searcher and hands it to its compiler, so the criteria set on it
	// drive both the data and the subtitle.
	return new TimesheetSummaryReportByUserProvider(yourSearcher);
    }

}
