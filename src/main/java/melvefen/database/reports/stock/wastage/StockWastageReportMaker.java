/*
 * Plugs the wastage report into the configurable report framework. The annotation gives its menu
 * category, the permission it needs and a locked "Stock Item" column. createSearchFilter hands
 * back a new searcher with nothing set on it, and createReportProvider wraps the searcher it is
 * given in a provider that runs it.
 */
package melvefen.database.reports.stock.wastage;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.stock.wastage.StockWastageSearcher;

@MakesReport(value = "Wastage", description = "This is a stock wastage report",
    columnMetaData =
    @ReportConfigureColumnMetaData(name = "Stock Item", locked = true),
    category = "Daily Tasks",
    permission = "Access Wastages screen")
public class StockWastageReportMaker extends ConfigurableReportMaker<StockWastageSearcher, StockWastageReportProvider> {

    @Override
    protected StockWastageSearcher createSearchFilter() {
        StockWastageSearcher searcher = new StockWastageSearcher();
        return searcher;
    }

    @Override
    protected StockWastageReportProvider createReportProvider(StockWastageSearcher yourSearcher) {
        // The provider reads filters from this searcher only when it builds data or layout, so
        // later filter changes still take effect.
        return new StockWastageReportProvider(yourSearcher);
    }
}
