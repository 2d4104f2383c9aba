/*
 * Looks up the inventory item linked to the top of the product's parent chain: it follows
 * getParentProduct until it reaches a product with no parent, then queries by that root's ID,
 * which is the product's own ID when it has no parent.
 */
package melvefen.database.stock.liquorfile.inventoryitemstrategy;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class InventoryItemLiquorFileParentStrategy implements LiquorFileImportStrategy<InventoryItem> {
    @Override
    public InventoryItem doSearch(PriceBookProduct product) {
        PriceBookProduct parent = product;
        while (parent.getParentProduct() != null) {
            parent = parent.getParentProduct();
        }
        return StockInventoryUsageLinkQueries.getInventoryItemByLiquorFileID(parent.getID());
    }
}
