/*
 * Registers the daily variant of the year-on-year sales report, whose annotation uses the day SQL
 * period and a locked Date column.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.YearOnYearPeriod;

@MakesReport(
		value = "Daily Year On Year Sales",
		description = "Current day of year compared to the day of year which was in the same day and week for all previous years including sales totals and % and $ difference",
		category = "Sales & Takings",
		subcategory = "Year on Year",
		period = SQLPeriodFunction.DAY,
		columnMetaData= @ReportConfigureColumnMetaData(name = "Date", locked = true)
)
public class DailyYearOnYearMaker extends YearOnYearReportMaker {
	/**
	 * Replaces the inherited WEEKLY default before the base maker builds its searcher and provider
	 * from this period.
	 */
	public DailyYearOnYearMaker() {
		this.period = YearOnYearPeriod.PeriodType.DAILY;
	}
}
