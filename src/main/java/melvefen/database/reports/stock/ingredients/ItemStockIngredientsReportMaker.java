/*
 * Plugs the stock-ingredients report into the configurable report framework by supplying a new
 * searcher for filter choices and a provider built around whichever searcher it is handed.
 */
package melvefen.database.reports.stock.ingredients;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Stock Ingredients", description = "Shows the section, quantity used and cost of stock.", category = "Stock", permission = "Access Item Ingredients screen")
public class ItemStockIngredientsReportMaker extends ConfigurableReportMaker<ItemStockIngredientsReportSearcher,ItemStockIngredientsReportProvider> {

    @Override
    protected ItemStockIngredientsReportSearcher createSearchFilter() {
        return new ItemStockIngredientsReportSearcher();
    }

    /**
     * The provider keeps a reference to this searcher, so filter values set on it later still
     * shape the provider's subtitle and data.
     */
    @Override
    protected ItemStockIngredientsReportProvider createReportProvider(ItemStockIngredientsReportSearcher yourSearcher) {
        return new ItemStockIngredientsReportProvider(yourSearcher);
    }

}
