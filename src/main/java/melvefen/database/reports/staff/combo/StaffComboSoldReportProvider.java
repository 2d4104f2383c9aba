/*
 * Combo variant of the staff-sold report. It supplies only the "By Combo" title, which the
 * abstract provider prefixes with the period label.
 */
package melvefen.database.reports.staff.combo;

import melvefen.database.reports.sales.staff.StaffComboSoldReport;
import melvefen.database.reports.staff.AbstractStaffSoldReportProvider;
import melvefen.database.searchers.reports.sales.staff.StaffComboReportSearcher;

public class StaffComboSoldReportProvider extends AbstractStaffSoldReportProvider<StaffComboSoldReport> {

	public StaffComboSoldReportProvider(StaffComboReportSearcher theSearcher) {
		super(theSearcher);
	}

	@Override
	protected String getTitle() {
		return "By Combo";
	}
}
