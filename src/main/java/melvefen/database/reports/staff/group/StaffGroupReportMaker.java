/*
 * Declares the "Staff Section Sold" report and supplies its two parts through the
 * ConfigurableReportMaker factory methods: a new StaffGroupReportSearcher, and a
 * StaffGroupSoldReportProvider built around whichever searcher it is handed. Because the provider
 * keeps that searcher, the filters set on it decide which rows the provider reports.
 */
package melvefen.database.reports.staff.group;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.staff.StaffGroupReportSearcher;

/**
 * The report groups first by Formatted Label (index 0) and then by the locked User column (index
 * 1). Only the quantity and dollar value columns get totals.
 */
@MakesReport(value = "Staff Section Sold",
		description = "Sales of sections by staff over a date range.",
		category = "Sales & Takings",
		subcategory = "Staff",
		columnMetaData = {
		@ReportConfigureColumnMetaData(name = "Formatted Label", grouped=0),
		@ReportConfigureColumnMetaData(name="User", grouped=1, locked=true),
		@ReportConfigureColumnMetaData(name="Quantity Sold", totaled = true),
		@ReportConfigureColumnMetaData(name="Dollar Value", totaled = true),
})
public class StaffGroupReportMaker extends ConfigurableReportMaker<StaffGroupReportSearcher, StaffGroupSoldReportProvider>{

	@Override
	protected StaffGroupReportSearcher createSearchFilter() {
		return new StaffGroupReportSearcher();
	}

	@Override
	protected StaffGroupSoldReportProvider createReportProvider(StaffGroupReportSearcher yourSearcher) {
		return new StaffGroupSoldReportProvider(yourSearcher);
	}

}
