/*
 * Registers the stock usage report with the configurable report framework under the Stock category
 * and its own permission. createSearchFilter yields a new StockUsageReportSearcher, and
 * createReportProvider hands whichever searcher it receives to a StockUsageReportProvider, which
 * reads its filters when building the report.
 */
package melvefen.database.reports.stock.usage;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Stock Usage", description = "See stock usage, adjustment and wastage along with yield for a date range.", category = "Stock", permission = "Access Stock Usage Report")
public class StockUsageReportMaker extends ConfigurableReportMaker<StockUsageReportSearcher, StockUsageReportProvider> {

    
    @Override
    protected StockUsageReportSearcher createSearchFilter() {
        return new StockUsageReportSearcher();
    }

    @Override
    protected StockUsageReportProvider createReportProvider( StockUsageReportSearcher yourSearcher ) {
        return new StockUsageReportProvider(yourSearcher);
    }

}
