/*
 * Registers a stock price history report in the Stock category, gated by the COGS report
 * permission. The framework gets a fresh StockItemPriceReportSearcher from this maker as the
 * filter. It then gets a StockItemHistoryReportProvider wrapping a searcher, which supplies the
 * rows and layout.
 */
package melvefen.database.reports.stock.history;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.stock.StockItemPriceReportSearcher;

@MakesReport(
        value = "Stock Price History",
        description = "See the price of stock items over a period",
        category = "Stock",
        permission = "Access COGS Report")
public class StockItemHistoryReportMaker extends ConfigurableReportMaker<StockItemPriceReportSearcher, StockItemHistoryReportProvider> {

    public StockItemHistoryReportMaker() {
    }

    @Override
    protected StockItemPriceReportSearcher createSearchFilter() {
        return new StockItemPriceReportSearcher();
    }

    @Override
    protected StockItemHistoryReportProvider createReportProvider(StockItemPriceReportSearcher yourSearcher) {
        return new StockItemHistoryReportProvider(yourSearcher);
    }

}
