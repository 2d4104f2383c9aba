/*
 * Registers the yearly KTS statistics report under General / KTS Stats with a year period, and
 * gives the base maker a searcher set to the year period adapter.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value= "Yearly KTS", description="Yearly KTS statistics including the average, minimum, maximum and total time of orders displayed on each KTS", category = "General", subcategory = "KTS Stats", period = SQLPeriodFunction.YEAR)
public class YearlyKTSReportMaker extends KTSReportMaker {

        @Override
	protected KTSReportSearcher createSearchFilter() {
		return new KTSReportSearcher(PeriodReportAdapter.YEAR);
	}

}
