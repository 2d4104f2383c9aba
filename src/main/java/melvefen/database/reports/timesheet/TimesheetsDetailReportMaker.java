/*
 * Registers the "Timesheet Detailed" report: it creates a new FinanceTimesheetSearcher as the
 * filter and builds a TimesheetsDetailReportProvider on the searcher passed in.
 */
package melvefen.database.reports.timesheet;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;

/**
 * The column metadata matches the by-user report: Name is grouped at level 0 and locked, and Hours
 * and Pay are totaled. The permission string names the access right tied to this report.
 */
@MakesReport(value = "Timesheet Detailed", description = "A list of Staff Users that have been clocked in, which includes the start time and end time as well as the pay required.", category = "Daily Tasks", subcategory = "Timesheets", columnMetaData = {
	@ReportConfigureColumnMetaData(name = "Name", grouped = 0, locked = true),
	@ReportConfigureColumnMetaData(name = "Hours", totaled = true),
	@ReportConfigureColumnMetaData(name = "Pay", totaled = true) }, 
	permission="Access Users screen")
public class TimesheetsDetailReportMaker
	extends
	ConfigurableReportMaker<FinanceTimesheetSearcher, TimesheetsDetailReportProvider> {

    @Override
    protected FinanceTimesheetSearcher createSearchFilter() {
	FinanceTimesheetSearcher toReturn = new FinanceTimesheetSearcher();	
	return toReturn;
    }

    @Override
    protected TimesheetsDetailReportProvider createReportProvider(
	    FinanceTimesheetSearcher yourSearcher) {
	// The provider is built on the searcher given here, so whatever criteria are set on that
	// filter decide which timesheets it lists.
	return new TimesheetsDetailReportProvider(yourSearcher);
    }

}
