/*
 * Supplies the staff-by-item sales report as StaffItemSummaryReport rows. Querying comes from
 * AbstractStaffSoldReportProvider; this class only ties in a StaffItemReportSearcher and the title
 * "By Item".
 */
package melvefen.database.reports.staff.item;

import melvefen.database.reports.sales.staff.StaffItemSummaryReport;
import melvefen.database.reports.staff.AbstractStaffSoldReportProvider;
import melvefen.database.searchers.reports.sales.staff.StaffItemReportSearcher;

public class StaffItemSoldReportProvider extends AbstractStaffSoldReportProvider<StaffItemSummaryReport> {

	public StaffItemSoldReportProvider(StaffItemReportSearcher theSearcher) {
		super(theSearcher);
	}

	@Override
	protected String getTitle() {
		return "By Item";
	}

}
