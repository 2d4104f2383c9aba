/*
 * Registers the monthly variant of the year-on-year sales report, whose annotation uses the month
 * SQL period and a locked Date column.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.YearOnYearPeriod;

@MakesReport(
		value = "Monthly Year On Year Sales",
		description = "Current month compared to the same month for all previous years including sales totals and % and $ difference",
		category = "Sales & Takings",
		subcategory = "Year on Year",
		period = SQLPeriodFunction.MONTH,
		columnMetaData= @ReportConfigureColumnMetaData(name = "Date", locked = true)
)
public class MonthlyYearOnYearMaker extends YearOnYearReportMaker {
	/**
	 * Replaces the inherited WEEKLY default before the base maker builds its searcher and provider
	 * from this period.
	 */
	public MonthlyYearOnYearMaker() {
		this.period = YearOnYearPeriod.PeriodType.MONTHLY;
	}
}
