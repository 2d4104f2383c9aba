/*
 * Registers the stocktake report with the configurable report framework and links its searcher to
 * a provider. The searcher starts preset to the last saved stock take. The provider is created
 * with the expected-quantity columns on and the normal, unaggregated view.
 */
package melvefen.database.reports.stocktake;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.stock.stocktake.StockTakeSearcher;
import melvefen.database.stock.StockTake;

@MakesReport(value = "Stocktake", description = "This is a stock take report",
    columnMetaData =
    @ReportConfigureColumnMetaData(name = "Stock Item", locked = true),
    category = "Daily Tasks",
    permission = "Access Stocktake screen")
public class StockTakeReportMaker extends ConfigurableReportMaker<StockTakeSearcher, StockTakeReportProvider> {

    @Override
    protected StockTakeSearcher createSearchFilter() {
        StockTakeSearcher searcher = new StockTakeSearcher();
        // Whatever getLastSavedStockTake returns is set as the starting search value.
        searcher.getStockTakeSearch().setSearchValue(StockTake.getLastSavedStockTake());
        return searcher;
    }

    @Override
    protected StockTakeReportProvider createReportProvider(StockTakeSearcher yourSearcher) {
        // true turns on the Expected Qty, Variance and variance cost columns along with their
        // totals.
        return new StockTakeReportProvider(true, StockTakeView.NORMAL_VIEW, yourSearcher);
    }
}
