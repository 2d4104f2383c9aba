/*
 * Registers a stock-on-hand adjustments report with the report framework through @MakesReport,
 * locks its "Stock Item" column and gates it behind a permission. The framework asks this maker
 * for a new StockAdjustmentSearcher as the filter. It then asks for a
 * StockAdjustmentReportProvider built around a searcher, and that provider produces the rows and
 * layout.
 */
package melvefen.database.reports.stock.adjustment;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.stock.adjustment.StockAdjustmentSearcher;

@MakesReport(
value = "Stock On Hand Adjustments",
description = "This is a stock on hand adjustments report",
columnMetaData = @ReportConfigureColumnMetaData(name = "Stock Item", locked = true),
category = "Daily Tasks",
permission = "Access Stock On Hand Report")
public class StockAdjustmentReportMaker extends ConfigurableReportMaker<StockAdjustmentSearcher, StockAdjustmentReportProvider>{

    public StockAdjustmentReportMaker(){
        super();
    }

    @Override
    protected StockAdjustmentSearcher createSearchFilter() {
        StockAdjustmentSearcher searcher = new StockAdjustmentSearcher();
        return searcher;
    }

    @Override
    protected StockAdjustmentReportProvider createReportProvider(StockAdjustmentSearcher yourSearcher) {
        return new StockAdjustmentReportProvider(yourSearcher);
    }
}
