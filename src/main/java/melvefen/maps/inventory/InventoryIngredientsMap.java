/*
 * Maps the inventory_ingredients table onto InventoryIngredients, linking an ingredient row
 * through foreign keys to a measure unit container, two stock usage links and a stock item,
 * alongside system state and master id columns.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryIngredients;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.database.stock.usagelink.StockUsageModLink;

public class InventoryIngredientsMap extends AbstractQueryableColumnClassMap {


    public InventoryIngredientsMap() {
        super("inventory_ingredients", InventoryIngredients.class);
    }

    /**
     * SYSTEM_STATE is an enum read through SystemState.defaultRegister here, whereas the item,
     * portion and size maps use InstanceVarMapping for it. MASTER_ID passes no column name.
     * STOCK_INVENTORY_USAGE_LINK reads the column FK_stock_inventory_item_unit, which is not named
     * after the property. STOCK_ITEM is the only reference built on a plain FKReference instead of
     * CachedFKReference.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new EnumMapping(InventoryIngredients.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister),
            new InstanceVarMapping(InventoryIngredients.Properties.MASTER_ID),
            new ReferenceMapping(InventoryIngredients.Properties.MEASURE_UNIT_CONTAINER,"FK_config_measure_unit_container", new CachedFKReference(MeasureUnitContainer.class)),
            new ReferenceMapping(InventoryIngredients.Properties.STOCK_INVENTORY_USAGE_LINK,"FK_stock_inventory_item_unit", new CachedFKReference(StockInventoryUsageLink.class)),
            new ReferenceMapping(InventoryIngredients.Properties.STOCK_INVENTORY_MOD_LINK,"FK_stock_inventory_mod_link", new CachedFKReference(StockUsageModLink.class)),
            new ReferenceMapping(InventoryIngredients.Properties.STOCK_ITEM, "FK_stock_item", new FKReference(StockItem.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
