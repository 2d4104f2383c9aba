/*
 * Registers the KTS statistics report, with the KTS Name column locked, and supplies a
 * daily-period KTS searcher plus a provider built on it. Subclasses can override
 * createSearchFilter to change the period while reusing the same provider.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * @see KTSReport
 *
 */
@MakesReport(
        value = "KTS",
        description = "KTS statistics including the average, minimum, maximum and total time of orders displayed on each KTS",
        category = "General",
        subcategory = "KTS Stats",
        columnMetaData = {
            @ReportConfigureColumnMetaData(name = "KTS Name", locked = true)})
public class KTSReportMaker extends ConfigurableReportMaker<KTSReportSearcher, KTSReportProvider> {

    @Override
    protected KTSReportSearcher createSearchFilter() {
        // Starts with the DAILY period adapter, which the compiler uses to label each order's
        // period.
        return new KTSReportSearcher(PeriodReportAdapter.DAILY);
    }

    @Override
    protected KTSReportProvider createReportProvider(KTSReportSearcher yourSearcher) {
        KTSReportProvider provider = new KTSReportProvider(yourSearcher);
        return provider;
    }

}
