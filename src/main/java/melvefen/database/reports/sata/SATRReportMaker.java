/*
 * Registers the Sales And Takings Rundown report, using a month compiler built from the current
 * date as its filter and a SATAReportProvider wrapping it.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.reports.MakesReport;

import java.util.Date;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Sales And Takings Rundown", description = "Sales, takings and discounts filterable by location",
        category = "Sales & Takings")
public class SATRReportMaker extends ConfigurableReportMaker<SATAReportBySIQCompiler, SATAReportProvider> {

    @Override
    protected SATAReportBySIQCompiler createSearchFilter() {
        return SATAReportBySIQCompiler.getMonthCompiler(new Date());
    }

    @Override
    protected SATAReportProvider createReportProvider(SATAReportBySIQCompiler yourSearcher) {
        // Runs the report before creating the provider so that getColumnNames has a cached result
        // to read.
        yourSearcher.performReport();
        return new SATAReportProvider(yourSearcher);
    }
}
