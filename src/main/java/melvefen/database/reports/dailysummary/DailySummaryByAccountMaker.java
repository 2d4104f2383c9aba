/*
 * Registers the "Daily Summary By Account Type" report with five locked columns. It builds search
 * parameters over all day parts, with an account-type report type attached, and a
 * DailySummaryReportProvider built over those parameters.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.provider.DailySummaryReportProvider;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportByAccountType;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

@MakesReport(
        value = "Daily Summary By Account Type",
        description ="Daily sales summary by account, including various sales, takings and productivity metrics",
        category = "Consolidated",
        subcategory = "Daily Summary",
        columnMetaData={
                @ReportConfigureColumnMetaData(name="Day Total",locked = true ),
                @ReportConfigureColumnMetaData(name="Cashdrawer",locked = true ),
                @ReportConfigureColumnMetaData(name="Summary",locked = true ),
                @ReportConfigureColumnMetaData(name="Times",locked = true ),
                @ReportConfigureColumnMetaData(name="Activity",locked = true )
        })
public class DailySummaryByAccountMaker extends ConfigurableReportMaker<DailySummaryReportParameters, DailySummaryReportProvider > {

    @Override
    protected DailySummaryReportParameters createSearchFilter() {
        // getAllDayParts(true) seeds the parameters with every day part, the same call all three
        // daily summary makers use.
        DailySummaryReportParameters params = new DailySummaryReportParameters(DayPart.getAllDayParts(true) );
        // Setting the report type is the only thing that separates these parameters from the ones
        // DailySummaryMaker builds.
        params.setReportType( new DailySummaryReportByAccountType());
        return params;
    }

    @Override
    protected DailySummaryReportProvider createReportProvider(DailySummaryReportParameters yourSearcher ) {
        // The provider receives this same parameters object, so the account-type setting reaches
        // it; false matches DailySummaryMaker, while the location maker passes true.
        return new DailySummaryReportProvider( yourSearcher,false );
    }
}
