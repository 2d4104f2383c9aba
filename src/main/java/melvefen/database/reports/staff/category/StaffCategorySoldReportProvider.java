/*
 * Category variant of the staff-sold report. All layout, grouping and charting come from the
 * abstract provider, which prefixes this "By Category" title with the period label.
 */
package melvefen.database.reports.staff.category;

import melvefen.database.reports.sales.staff.StaffCategorySoldReport;
import melvefen.database.reports.staff.AbstractStaffSoldReportProvider;
import melvefen.database.searchers.reports.sales.staff.StaffCategoryReportSearcher;

public class StaffCategorySoldReportProvider extends AbstractStaffSoldReportProvider<StaffCategorySoldReport> {

	public StaffCategorySoldReportProvider(StaffCategoryReportSearcher theSearcher) {
		super(theSearcher);
	}

	@Override
	protected String getTitle() {
		return "By Category";
	}
}
