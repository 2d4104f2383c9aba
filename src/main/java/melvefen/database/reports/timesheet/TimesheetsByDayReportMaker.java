/*
 * Registers the "Timesheet By Day" report: it creates a new FinanceTimesheetSearcher as the filter
 * and builds a TimesheetsSummaryGroupingReportProvider on the searcher passed in.
 */
package melvefen.database.reports.timesheet;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;

/**
 * Unlike the by-user and detailed reports, this annotation sets no columnMetaData, so it marks no
 * column as grouped, locked or totaled.
 */
@MakesReport(value = "Timesheet By Day", description = "A summary of Staff Users that have been clocked in and how much Pay is required.", category = "Daily Tasks", subcategory = "Timesheets", 
permission="Access Users screen")
public class TimesheetsByDayReportMaker
	extends
	ConfigurableReportMaker<FinanceTimesheetSearcher, TimesheetsSummaryGroupingReportProvider> {

    @Override
    protected FinanceTimesheetSearcher createSearchFilter() {
	FinanceTimesheetSearcher toReturn = new FinanceTimesheetSearcher();
	return toReturn;
    }

    @Override
    protected TimesheetsSummaryGroupingReportProvider createReportProvider(
	    FinanceTimesheetSearcher yourSearcher) {
	return new TimesheetsSummaryGroupingReportProvider(yourSearcher);
    }

}
