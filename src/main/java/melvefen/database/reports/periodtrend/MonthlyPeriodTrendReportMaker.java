/*
 * Configures the period trend report for monthly periods. The annotation carries its listing
 * details and the constructor selects the monthly adapter.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Monthly Period Trend", description = "Shows the trend in sales between the specified month periods.", category = "Sales & Takings", subcategory = "Period Trend", period = SQLPeriodFunction.MONTH)
public class MonthlyPeriodTrendReportMaker 
extends PeriodTrendReportMaker{
	
	public MonthlyPeriodTrendReportMaker(){
		// Assigns the same monthly adapter that the parent field already holds by default.
		periodReportAdapter = PeriodReportAdapter.MONTHLY;
	}

}
