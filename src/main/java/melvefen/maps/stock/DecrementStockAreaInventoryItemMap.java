/*
 * Maps DecrementStockAreaInventoryItem rows in stock_area_terminal_item, each tying one inventory
 * item and one terminal to a stock area through three foreign keys. It mirrors
 * DecrementStockAreaMap, which keys on an inventory group instead of an item. Both maps use the
 * same FK_config_terminal and FK_stock_area column names.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.stock.DecrementStockAreaInventoryItem;
import melvefen.database.stock.StockArea;

public class DecrementStockAreaInventoryItemMap extends AbstractQueryableColumnClassMap {

    /**
     * All three references use CachedFKReference with collapseOnSerialize(true). Apart from its id
     * the row has no data column, so these foreign keys are its whole content.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new ReferenceMapping(DecrementStockAreaInventoryItem.Properties.INVENTORY_ITEM, "FK_inventory_item", new CachedFKReference<>(InventoryItem.class).collapseOnSerialize(true)),
            new ReferenceMapping(DecrementStockAreaInventoryItem.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<>(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(DecrementStockAreaInventoryItem.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference<>(StockArea.class).collapseOnSerialize(true))
    };

    public DecrementStockAreaInventoryItemMap() {
        super("stock_area_terminal_item", DecrementStockAreaInventoryItem.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
