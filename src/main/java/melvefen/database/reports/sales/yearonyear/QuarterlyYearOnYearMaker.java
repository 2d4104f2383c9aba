/*
 * Registers the quarterly variant of the year-on-year sales report, whose annotation uses the
 * quarter SQL period and a locked Date column.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.YearOnYearPeriod;

@MakesReport(
		value = "Quarterly Year On Year Sales",
		description = "Current quarter compared to the same quarter for all previous years including sales totals and % and $ difference",
		category = "Sales & Takings",
		subcategory = "Year on Year",
		period = SQLPeriodFunction.QUARTER,
		columnMetaData= @ReportConfigureColumnMetaData(name = "Date", locked = true)
)
public class QuarterlyYearOnYearMaker extends YearOnYearReportMaker {

	/**
	 * Replaces the inherited WEEKLY default before the base maker builds its searcher and provider
	 * from this period.
	 */
	public QuarterlyYearOnYearMaker() {
		this.period = YearOnYearPeriod.PeriodType.QUARTERLY;
	}

}
