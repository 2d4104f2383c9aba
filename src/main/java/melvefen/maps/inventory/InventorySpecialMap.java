/*
 * Maps inventory specials onto inventory_special. Each row has an ID, a description in the
 * Description column, a reference to one inventory item, the system state and a master ID. No
 * child lists are declared, and getRawMappings returns the single mapping array.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventorySpecial;

public class InventorySpecialMap extends AbstractQueryableColumnClassMap {
    public  InventorySpecialMap() {
        super("inventory_special", InventorySpecial.class);
    }

    private final ColumnPropertyMapping[] maps = {
        new IDMapping(),
        new InstanceVarMapping(InventorySpecial.Properties.DESCRIPTION, "Description"),
        new ReferenceMapping(InventorySpecial.Properties.ITEM, "FK_inventory_item", new CachedFKReference(InventoryItem.class)),
        new InstanceVarMapping(InventorySpecial.Properties.SYSTEM_STATE, "system_state"),
        new InstanceVarMapping(InventorySpecial.Properties.MASTER_ID, "masterId")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the field directly, so the same array is handed out on every call.
        return maps;
    }
}
