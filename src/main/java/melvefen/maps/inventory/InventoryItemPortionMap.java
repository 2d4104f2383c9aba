/*
 * Maps the inventory_portion table onto InventoryItemPortion, storing an id, a name, a size,
 * system state and master id for each portion.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.inventory.InventoryItemPortion;

public class InventoryItemPortionMap extends AbstractQueryableColumnClassMap {
    public static final String TABLE_NAME = "inventory_portion";

    public InventoryItemPortionMap() {
        super(TABLE_NAME, InventoryItemPortion.class);
    }

    /**
     * SIZE is stored in the column named portion, and the system state column name comes from
     * InventoryItemMap.SYSTEM_STATE rather than a local literal, so this map always follows that
     * constant.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),

            new InstanceVarMapping(InventoryItemPortion.Properties.LABEL,"name"),
            new InstanceVarMapping(InventoryItemPortion.Properties.SIZE,"portion"),

            new InstanceVarMapping(InventoryItemPortion.Properties.SYSTEM_STATE, InventoryItemMap.SYSTEM_STATE),
            new InstanceVarMapping(InventoryItemPortion.Properties.MASTER_ID,"masterId"),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
