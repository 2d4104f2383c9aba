/*
 * Registers the weekly variant of the year-on-year sales report, whose annotation uses the week
 * SQL period and a locked Date column.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.YearOnYearPeriod;

@MakesReport(
		value = "Weekly Year On Year Sales",
		description = "Current week compared to the same week for all previous years including sales totals and % and $ difference",
		category = "Sales & Takings",
		subcategory = "Year on Year",
		period = SQLPeriodFunction.WEEK,
		columnMetaData= @ReportConfigureColumnMetaData(name = "Date", locked = true)
)
public class WeeklyYearOnYearReportMaker extends YearOnYearReportMaker {
	/**
	 * Assigns WEEKLY, matching the base field's initial value, so this report stays weekly
	 * whatever that default becomes.
	 */
	public WeeklyYearOnYearReportMaker() {
		this.period = YearOnYearPeriod.PeriodType.WEEKLY;

	}
}
