/*
 * Registers the "Daily Summary By Category" report with five locked columns. It creates parameters
 * over all day parts and a DailySummaryReportProvider that works from them.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.provider.DailySummaryReportProvider;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

@MakesReport(
    value = "Daily Summary By Category",
    description ="Daily sales summary by category, including various sales, takings and productivity metrics",
    category = "Consolidated",
    subcategory = "Daily Summary",
    columnMetaData={
    @ReportConfigureColumnMetaData(name="Day Total",locked = true ),
    @ReportConfigureColumnMetaData(name="Cashdrawer",locked = true ),
    @ReportConfigureColumnMetaData(name="Summary",locked = true ),
    @ReportConfigureColumnMetaData(name="Times",locked = true ),
    @ReportConfigureColumnMetaData(name="Activity",locked = true )
    })
public class DailySummaryMaker extends ConfigurableReportMaker<DailySummaryReportParameters, DailySummaryReportProvider> {

    @Override
    protected DailySummaryReportParameters createSearchFilter() {
        // No report type is set here; the account-type maker builds this same object and then sets
        // DailySummaryReportByAccountType on it.
        return new  DailySummaryReportParameters( DayPart.getAllDayParts( true ) );
    }

    @Override
    protected DailySummaryReportProvider createReportProvider(DailySummaryReportParameters yourSearcher) {
        // Passes the parameters through unchanged with false as the second argument, the same call
        // the account-type maker makes and the opposite of the location maker.
        return new DailySummaryReportProvider( yourSearcher,false );
    }
}
