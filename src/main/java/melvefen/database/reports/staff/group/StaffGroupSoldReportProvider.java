/*
 * Supplies the staff-by-section sales report as StaffGroupSoldReport rows. All querying comes from
 * AbstractStaffSoldReportProvider; this class only fixes the searcher type and the title "By
 * Section".
 */
package melvefen.database.reports.staff.group;

import melvefen.database.reports.sales.staff.StaffGroupSoldReport;
import melvefen.database.reports.staff.AbstractStaffSoldReportProvider;
import melvefen.database.searchers.reports.sales.staff.StaffGroupReportSearcher;

public class StaffGroupSoldReportProvider extends AbstractStaffSoldReportProvider<StaffGroupSoldReport> {

	public StaffGroupSoldReportProvider(StaffGroupReportSearcher theSearcher) {
		super(theSearcher);
	}

	@Override
	protected String getTitle() {
		return "By Section";
	}

}
