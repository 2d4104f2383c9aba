/*
 * Registers the yearly period trend report, pairing the annotation's YEAR period with the YEAR
 * display adapter.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport( value = "Yearly Period Trend", description = "Shows the trend in sales between the specified year periods.",
		  category = "Sales & Takings", subcategory = "Period Trend", 
		  period = SQLPeriodFunction.YEAR)
public class YearlyPeriodTrendReportMaker extends PeriodTrendReportMaker
{
	public YearlyPeriodTrendReportMaker()
	{
		// Only this adapter differs from the inherited PeriodTrendReportMaker behaviour.
		periodReportAdapter = PeriodReportAdapter.YEAR;
	}

}
