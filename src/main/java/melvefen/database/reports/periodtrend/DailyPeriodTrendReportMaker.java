/*
 * Configures the period trend report for daily periods. The annotation carries its listing details
 * and the constructor selects the daily adapter.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Daily Period Trend", description = "Shows the trend in sales between the specified date periods.", category = "Sales & Takings", subcategory = "Period Trend", period = SQLPeriodFunction.DAY)
public class DailyPeriodTrendReportMaker 
extends PeriodTrendReportMaker{
	
	public DailyPeriodTrendReportMaker(){
		// Replaces the inherited monthly default that is used when the searcher is created.
		periodReportAdapter = PeriodReportAdapter.DAILY;
	}

}
