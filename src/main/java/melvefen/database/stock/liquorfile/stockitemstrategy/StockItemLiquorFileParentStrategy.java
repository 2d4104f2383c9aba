/*
 * Looks up the stock item linked to the root of the product's parent chain, walking
 * getParentProduct until it returns null and querying by that root's ID, so every product in one
 * chain resolves by the same ID.
 */
package melvefen.database.stock.liquorfile.stockitemstrategy;

import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class StockItemLiquorFileParentStrategy implements LiquorFileImportStrategy<StockItem> {
    @Override
    public StockItem doSearch(PriceBookProduct prodToSet) {
        PriceBookProduct parent = prodToSet;
        while (parent.getParentProduct() != null) {
            parent = parent.getParentProduct();
        }
        return StockInventoryUsageLinkQueries.getStockItemByLiquorFileID(parent.getID());
    }
}
