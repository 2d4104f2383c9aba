package melvefen.database.reports.kts;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;

import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 *
 * DailyKTSReportMaker is basically just a different way of looking at the same
 * reports as the KTSReportMaker
 */
@MakesReport(value = "Daily KTS",
        description = "Daily KTS statistics including the average, minimum, maximum and total time of orders displayed on each KTS",
        category = "General", subcategory = "KTS Stats",
        period = SQLPeriodFunction.DAY)
public class DailyKTSReportMaker extends KTSReportMaker {

    @Override
    protected KTSReportSearcher createSearchFilter() {
        // This is the same searcher as KTSReportMaker's; this maker differs only by the DAY period
        // in its annotation.
        return new KTSReportSearcher(PeriodReportAdapter.DAILY);
    }
}
