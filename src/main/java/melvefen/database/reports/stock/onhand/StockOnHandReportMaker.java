/*
 * Registers the stock-on-hand report with the configurable report framework, supplying a new
 * StockOnHandSearcher for filter choices and a StockOnHandReportProvider built around the searcher
 * it is given.
 */
package melvefen.database.reports.stock.onhand;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Stock on Hand", description = "See the current stock on hand in stock areas", category = "Stock", permission = "Access Stock On Hand Report")
public class StockOnHandReportMaker extends ConfigurableReportMaker<StockOnHandSearcher,StockOnHandReportProvider> {

    @Override
    protected StockOnHandSearcher createSearchFilter() {
        return new StockOnHandSearcher();
    }

    @Override
    protected StockOnHandReportProvider createReportProvider(StockOnHandSearcher yourSearcher) {
        return new StockOnHandReportProvider(yourSearcher);
    }

}
