/*
 * Registers the "Daily Summary By Category By Location" report, pairing parameters that span all
 * day parts with a DailySummaryReportProvider. It differs from DailySummaryMaker only in its
 * annotation text and in passing true rather than false as the provider's second argument.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.provider.DailySummaryReportProvider;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

@MakesReport(
        value = "Daily Summary By Category By Location",
        description ="Daily sales summary by category per location, including various sales, takings and productivity metrics",
        category = "Consolidated",
        subcategory = "Daily Summary",
        columnMetaData={
                @ReportConfigureColumnMetaData(name="Day Total",locked = true ),
                @ReportConfigureColumnMetaData(name="Cashdrawer",locked = true ),
                @ReportConfigureColumnMetaData(name="Summary",locked = true ),
                @ReportConfigureColumnMetaData(name="Times",locked = true ),
                @ReportConfigureColumnMetaData(name="Activity",locked = true )
        })
public class DailySummaryByLocationMaker  extends ConfigurableReportMaker<DailySummaryReportParameters, DailySummaryReportProvider > {


    @Override
    protected DailySummaryReportParameters createSearchFilter() {
        // No report type is set here, unlike the account-type maker, so the parameters carry only
        // the day parts.
        return new DailySummaryReportParameters(DayPart.getAllDayParts(true));
    }

    @Override
    protected DailySummaryReportProvider createReportProvider(DailySummaryReportParameters yourSearcher) {
        // The true flag is the only behavioural difference from the by-category maker; the
        // parameters object is handed on as received.
        DailySummaryReportProvider provider = new DailySummaryReportProvider( yourSearcher,true );
        return provider;
    }
}
