/*
 * Registers the weekly period trend report, pairing the annotation's WEEK period with a
 * week-ending display adapter.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport( value = "Weekly Period Trend", description = "Shows the trend in sales between the specified week periods.",
			  category = "Sales & Takings", subcategory = "Period Trend", 
			  period = SQLPeriodFunction.WEEK)
public class WeeklyPeriodTrendReportMaker extends PeriodTrendReportMaker
{
	public WeeklyPeriodTrendReportMaker()
	{
		// Only this adapter differs from the inherited PeriodTrendReportMaker behaviour.
		periodReportAdapter = PeriodReportAdapter.WEEK_ENDING;
	}

}
