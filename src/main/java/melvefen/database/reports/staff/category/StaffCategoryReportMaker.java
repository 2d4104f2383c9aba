/*
 * Registers the "Staff Category Sales" report in the Sales & Takings / Staff menu. The item label
 * is the outer grouping, the user is a locked inner grouping, and quantity and dollar value are
 * totaled. A fresh category searcher is created first, then passed to the provider that renders
 * it.
 */
package melvefen.database.reports.staff.category;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.staff.StaffCategoryReportSearcher;

@MakesReport(value = "Staff Category Sales", description = "Sales of a category by staff over a date range.", category = "Sales & Takings", subcategory = "Staff", columnMetaData = {
		@ReportConfigureColumnMetaData(name = "Formatted Label", grouped = 0),
		@ReportConfigureColumnMetaData(name = "User", grouped = 1, locked = true),
		@ReportConfigureColumnMetaData(name = "Quantity Sold", totaled = true),
		@ReportConfigureColumnMetaData(name = "Dollar Value", totaled = true) })
public class StaffCategoryReportMaker extends
		ConfigurableReportMaker<StaffCategoryReportSearcher, StaffCategorySoldReportProvider> {

	@Override
	protected StaffCategoryReportSearcher createSearchFilter() {
		return new StaffCategoryReportSearcher();
	}


	// The provider keeps this same searcher, so filter values set on it drive both the data source
	// and the subtitle.
	@Override
	protected StaffCategorySoldReportProvider createReportProvider(StaffCategoryReportSearcher yourSearcher) {
		return new StaffCategorySoldReportProvider(yourSearcher);
	}

}
