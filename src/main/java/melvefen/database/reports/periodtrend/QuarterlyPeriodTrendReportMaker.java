/*
 * Configures the period trend report for quarterly periods. The annotation carries its listing
 * details and the constructor selects the quarter adapter.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Quarterly Period Trend", description = "Shows the trend in sales between the specified quarter periods.", category = "Sales & Takings", subcategory = "Period Trend", period = SQLPeriodFunction.QUARTER)
public class QuarterlyPeriodTrendReportMaker 
extends PeriodTrendReportMaker {

	
	public QuarterlyPeriodTrendReportMaker(){
		// Replaces the inherited monthly default that is used when the searcher is created.
		periodReportAdapter = PeriodReportAdapter.QUARTER;
	}
}
