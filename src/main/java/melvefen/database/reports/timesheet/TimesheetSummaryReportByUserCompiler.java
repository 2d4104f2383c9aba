/*
 * Groups the timesheets found by the searcher into one summary row per user name and department
 * name, summing seconds and pay for each row, then sorts the rows for display. Each getResults
 * call runs the search again. The shared MultiKeyMap is cleared first, so no totals carry over
 * from an earlier run. Rows come back ordered by user name, then payroll id, then department, with
 * rows that have no department placed first.
 */
package melvefen.database.reports.timesheet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melvefen.database.departments.Department;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.searchers.reports.timesheet.FinanceTimesheetSearcher;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Compiler used to compile the data for the timesheet summary by user report
 */
public class TimesheetSummaryReportByUserCompiler {

    private FinanceTimesheetSearcher timesheetSearcher;
    /**
     * Holds the summary row for each user-name and department-name pair. It is reused and cleared
     * on every getResults call.
     */
    private MultiKeyMap cachedResults;

    public TimesheetSummaryReportByUserCompiler(
	    FinanceTimesheetSearcher timesheetSearchState) {
	this.timesheetSearcher = timesheetSearchState;
	this.cachedResults = new MultiKeyMap();
    }

    public List<TimesheetSummaryReport> getResults() {

	cachedResults.clear();

	List<FinanceTimesheet> searchResults = this.timesheetSearcher.search();

	for (FinanceTimesheet timesheet : searchResults) {

	    String user = timesheet.getUser().getName();
	    // A null department is keyed as the empty string, so all of a user's timesheets without a
	    // department fall into one row, and that row's department stays null.
	    String dept = timesheet.getDepartment() == null ? "" : timesheet
		    .getDepartment().getName();

	    // The key uses the user's name rather than the user object, so timesheets whose users
	    // share a name add into the same row.
	    TimesheetSummaryReport summary = (TimesheetSummaryReport) cachedResults
		    .get(user, dept);

	    if (summary == null) {
		summary = new TimesheetSummaryReport();
		summary.setUser(timesheet.getUser());
		summary.setDepartment(timesheet.getDepartment());
		cachedResults.put(user, dept, summary);
	    }

	    // Each timesheet adds to the row's running totals. For example, timesheets of 3600 and
	    // 1800 seconds for the same user and department give 5400. Pay goes through doubleValue
	    // before BigDecimal.valueOf, so it is added at double precision.
	    summary.setTotalSeconds(summary.getTotalSeconds().add(
		    BigDecimal.valueOf(timesheet.getTotalSeconds())));
	    summary.setTotalPay(summary.getTotalPay().add(
		    BigDecimal.valueOf(timesheet.getTotalPay().doubleValue())));

	}

	List<TimesheetSummaryReport> toReturn = new ArrayList<TimesheetSummaryReport>();
	toReturn.addAll(cachedResults.values());

	Collections.sort(toReturn, new Comparator<TimesheetSummaryReport>() {

	    @Override
	    public int compare(TimesheetSummaryReport o1,
		    TimesheetSummaryReport o2) {

		int compare = o1.getUser().getName()
			.compareTo(o2.getUser().getName());

		if (compare == 0) {

		    // Null payroll ids compare as the empty string, so they sort ahead of any non-empty
		    // id.
		    String payroll1 = o1.getPayrollId() == null ? "" : o1
			    .getPayrollId();
		    String payroll2 = o2.getPayrollId() == null ? "" : o2
			    .getPayrollId();

		    compare = payroll1.compareTo(payroll2);

		}

		if (compare == 0) {

		    Department dep1 = o1.getDepartment();
		    Department dep2 = o2.getDepartment();

		    // A null department sorts before any named one. When both are null, compare stays 0
		    // and the rows count as equal.
		    if (dep1 == null) {

			if (dep2 != null) {

			    compare = -1;
			}

		    } else if (dep2 == null) {

			compare = 1;

		    } else {

			compare = dep1.getName().compareTo(dep2.getName());

		    }

		}

		return compare;
	    }
	});

	return toReturn;

    }

    public FinanceTimesheetSearcher getSearcher() {
	return this.timesheetSearcher;
    }

}
