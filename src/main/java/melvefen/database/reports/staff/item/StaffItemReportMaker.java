/*
 * Declares the "Staff Item Sold" report and supplies its two parts through the
 * ConfigurableReportMaker factory methods. It creates a new StaffItemReportSearcher and builds a
 * StaffItemSoldReportProvider around the searcher it is given.
 */
package melvefen.database.reports.staff.item;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.staff.StaffItemReportSearcher;

/**
 * The columns match the section report: Formatted Label is grouped at index 0 and the locked User
 * column at index 1, with quantity and dollar value totaled.
 */
@MakesReport(value = "Staff Item Sold",
		description = "Sales of items by staff over a date range.",
		category = "Sales & Takings",
		subcategory = "Staff",
		columnMetaData = {
		@ReportConfigureColumnMetaData(name = "Formatted Label", grouped=0),
		@ReportConfigureColumnMetaData(name="User", grouped=1, locked=true),
		@ReportConfigureColumnMetaData(name="Quantity Sold", totaled = true),
		@ReportConfigureColumnMetaData(name="Dollar Value", totaled = true),
})
public class StaffItemReportMaker  extends ConfigurableReportMaker<StaffItemReportSearcher, StaffItemSoldReportProvider>{

	@Override
	protected StaffItemReportSearcher createSearchFilter() {
		return new StaffItemReportSearcher();
	}

	@Override
	protected StaffItemSoldReportProvider createReportProvider(StaffItemReportSearcher yourSearcher) {
		return new StaffItemSoldReportProvider(yourSearcher);
	}

}
