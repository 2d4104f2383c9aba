/*
 * Registers a configurable consolidated report that runs the daily summary by account type. It
 * builds search parameters over the day parts from DayPart.getAllDayParts(true), sets an
 * account-type report type on them, and wraps them in a daily summary report provider.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.provider.DailySummaryReportProvider;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportByAccountType;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

/**
 * The annotation supplies the name, description, category and subcategory under which this report
 * is listed.
 */
@MakesReport(value = "Daily Summary By Account Type By Location",
                                                  description = "Daily sales summary by account per location, including various sales, takings and productivity metrics",
                                                  category = "Consolidated",
                                                  subcategory = "Daily Summary")
public class DailySummaryByAccountByLocationMaker extends ConfigurableReportMaker<DailySummaryReportParameters, DailySummaryReportProvider> {
    @Override
    protected DailySummaryReportParameters createSearchFilter() {
        DailySummaryReportParameters params = new DailySummaryReportParameters(DayPart.getAllDayParts(true));
        // The report type is set after construction because the constructor takes only the day
        // parts.
        params.setReportType(new DailySummaryReportByAccountType());
        return params;
    }

    @Override
    protected DailySummaryReportProvider createReportProvider(DailySummaryReportParameters yourSearcher) {
        // A new provider is made for each parameters object passed in.
        DailySummaryReportProvider provider = new DailySummaryReportProvider(yourSearcher, true);
        return provider;
    }
}
