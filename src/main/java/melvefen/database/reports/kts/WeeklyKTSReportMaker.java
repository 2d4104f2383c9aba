/*
 * Registers the weekly KTS statistics report under General / KTS Stats with a week period, and
 * gives the base maker a searcher set to the week-ending period adapter.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value= "Weekly KTS", description="Weekly KTS statistics including the average, minimum, maximum and total time of orders displayed on each KTS", category = "General", subcategory = "KTS Stats" , period = SQLPeriodFunction.WEEK)
public class WeeklyKTSReportMaker extends KTSReportMaker {

	@Override
	protected KTSReportSearcher createSearchFilter() {
		return new KTSReportSearcher(PeriodReportAdapter.WEEK_ENDING);
	}

}
