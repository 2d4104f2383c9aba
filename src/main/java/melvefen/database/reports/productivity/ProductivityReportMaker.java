/*
 * Registers the User Tables report under Sales & Takings, with Trading Day as a locked column. It
 * supplies a fresh ProductivityReportSearcher as the filter and turns that searcher into a
 * provider.
 */
package melvefen.database.reports.productivity;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.productivity.ProductivityReportSearcher;

@MakesReport(
        value = "User Tables",
        description = "Table account sales shown as total sales per user, $ per head sales per user and $ per head sales all users",
        category = "Sales & Takings",
        columnMetaData = @ReportConfigureColumnMetaData(name = "Trading Day", locked = true)
)
public class ProductivityReportMaker extends ConfigurableReportMaker<ProductivityReportSearcher, ProductivityReportProvider> {

    @Override
    protected ProductivityReportSearcher createSearchFilter() {
        return new ProductivityReportSearcher();
    }

    @Override
    protected ProductivityReportProvider createReportProvider(ProductivityReportSearcher yourSearcher) {
        // Passes false for the split flag, so the whole detailed table is one sub-report instead
        // of one per column group.
        return new ProductivityReportProvider(yourSearcher, false);
    }
}
