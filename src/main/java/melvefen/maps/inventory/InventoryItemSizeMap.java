/*
 * Maps the inventory_size table onto InventoryItemSize, storing a name, short name, sequence,
 * system state and master id for each size.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.inventory.InventoryItemSize;

public class InventoryItemSizeMap extends AbstractQueryableColumnClassMap {
    public static final String TABLE_NAME = "inventory_size";

    public InventoryItemSizeMap() {
    	super(TABLE_NAME,InventoryItemSize.class);          	
    }
    
    /**
     * Column names are given exactly as written: Name and Sequence are capitalised while
     * short_name and system_state are not. MASTER_ID passes no column name, so the one-argument
     * constructor is used.
     */
    private final ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new InstanceVarMapping(InventoryItemSize.Properties.LABEL,"Name"),
        new InstanceVarMapping(InventoryItemSize.Properties.SHORT_NAME,"short_name"),
        new InstanceVarMapping(InventoryItemSize.Properties.SEQUENCE,"Sequence"),
        new InstanceVarMapping(InventoryItemSize.Properties.SYSTEM_STATE,"system_state"),
        new InstanceVarMapping(InventoryItemSize.Properties.MASTER_ID)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
