/*
 * Looks up the stock item linked to the product's own price book ID through
 * StockInventoryUsageLinkQueries; parents and descriptions play no part.
 */
package melvefen.database.stock.liquorfile.stockitemstrategy;

import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class StockItemLiquorFileIDStrategy implements LiquorFileImportStrategy<StockItem> {
    @Override
    public StockItem doSearch(PriceBookProduct prodToSet) {
        return StockInventoryUsageLinkQueries.getStockItemByLiquorFileID(prodToSet.getID());
    }
}
