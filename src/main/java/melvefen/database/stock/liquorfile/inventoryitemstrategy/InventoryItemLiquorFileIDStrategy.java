/*
 * Looks up the inventory item linked to the product's own price book ID through
 * StockInventoryUsageLinkQueries, returning whatever that query yields, with no parent lookup or
 * text search.
 */
package melvefen.database.stock.liquorfile.inventoryitemstrategy;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class InventoryItemLiquorFileIDStrategy implements LiquorFileImportStrategy<InventoryItem> {
    @Override
    public InventoryItem doSearch(PriceBookProduct product) {
        return StockInventoryUsageLinkQueries.getInventoryItemByLiquorFileID(product.getID());
    }
}
