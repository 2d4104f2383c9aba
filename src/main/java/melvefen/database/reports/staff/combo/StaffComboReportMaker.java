/*
 * Registers the "Staff Combo Sold" report under Sales & Takings / Staff. Its column metadata
 * matches the category report: the item label is grouped first, the user is a locked second
 * grouping, and quantity and dollar value are totaled. The combo searcher it creates is handed to
 * the combo provider.
 */
package melvefen.database.reports.staff.combo;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.staff.StaffComboReportSearcher;

@MakesReport(value = "Staff Combo Sold", description = "Sales of a combo by staff over a date range.", category = "Sales & Takings", subcategory = "Staff", columnMetaData = {
		@ReportConfigureColumnMetaData(name = "Formatted Label", grouped = 0),
		@ReportConfigureColumnMetaData(name = "User", grouped = 1, locked = true),
		@ReportConfigureColumnMetaData(name = "Quantity Sold", totaled = true),
		@ReportConfigureColumnMetaData(name = "Dollar Value", totaled = true) })
public class StaffComboReportMaker extends
		ConfigurableReportMaker<StaffComboReportSearcher, StaffComboSoldReportProvider> {

	@Override
	protected StaffComboReportSearcher createSearchFilter() {
		return new StaffComboReportSearcher();
	}

	// Filters set on this searcher drive both the rows fetched and the subtitle.
	@Override
	protected StaffComboSoldReportProvider createReportProvider(StaffComboReportSearcher yourSearcher) {
		return new StaffComboSoldReportProvider(yourSearcher);
	}

}
