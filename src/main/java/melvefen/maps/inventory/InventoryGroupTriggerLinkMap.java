/*
 * Maps the inventory_group_trigger_link table onto InventoryGroupTriggerLink, where each row joins
 * one inventory group to one trigger through two foreign keys.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryGroupTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class InventoryGroupTriggerLinkMap extends AbstractQueryableColumnClassMap {
    public InventoryGroupTriggerLinkMap() {
        super("inventory_group_trigger_link", InventoryGroupTriggerLink.class);
    }

    /**
     * Public array returned as is by getRawMappings. FK_inventory_group is the key that the
     * TRIGGER_LINKS list in InventoryGroupMap reads back, and only the trigger reference sets
     * collapseOnSerialize(true).
     */
    public ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new ReferenceMapping(InventoryGroupTriggerLink.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class)),
            new ReferenceMapping(InventoryGroupTriggerLink.Properties.TRIGGER, "FK_inventory_trigger", new CachedFKReference(AbstractTrigger.class).collapseOnSerialize(true)),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
