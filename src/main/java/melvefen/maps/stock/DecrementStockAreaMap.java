/*
 * Maps DecrementStockArea rows in stock_area_terminal_menugroup, linking an inventory group and a
 * terminal to a stock area by foreign keys. The column list names only the id and the three FK
 * columns.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.stock.StockArea;

public class DecrementStockAreaMap extends AbstractQueryableColumnClassMap {

    /**
     * Same reference settings as DecrementStockAreaInventoryItemMap, with FK_inventory_group in
     * place of FK_inventory_item. A renamed terminal or stock area column therefore appears in
     * both maps.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new ReferenceMapping(DecrementStockArea.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference<>(InventoryGroup.class).collapseOnSerialize(true)),
            new ReferenceMapping(DecrementStockArea.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<>(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(DecrementStockArea.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference<>(StockArea.class).collapseOnSerialize(true))
    };

    public DecrementStockAreaMap() {
        super("stock_area_terminal_menugroup", DecrementStockArea.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
