/*
 * Maps the rows of inventory_trigger_item_unit_link, each of which ties one trigger to one
 * inventory item unit and carries a system state and a master id. It mirrors
 * InventoryTriggerGroupLinkMap, with an item unit reference in place of the group reference. The
 * mapping array is built once per instance and returned unchanged.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerItemUnitLink;

public class InventoryTriggerItemUnitLinkMap extends AbstractQueryableColumnClassMap
{

    public InventoryTriggerItemUnitLinkMap()
    {
        super("inventory_trigger_item_unit_link", InventoryTriggerItemUnitLink.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return mappings;
    }

    /**
     * This field is set during field initialisation, after the superclass constructor has
     * returned. Only from that point does getRawMappings return the array rather than null.
     */
    private ColumnPropertyMapping[] mappings = createMappings();

    private ColumnPropertyMapping[] createMappings()
    {

        // Both references resolve through cached foreign-key lookups. The trigger reference
        // targets AbstractTrigger, so any trigger kind may be linked, and the item unit reference
        // targets InventoryItemUnit. SystemState.register decodes system_state, and masterId is
        // stored as a plain value.
        return new ColumnPropertyMapping[] {
                new IDMapping(),
                new ReferenceMapping(InventoryTriggerItemUnitLink.Properties.TRIGGER, "FK_inventory_trigger",
                        new CachedFKReference(
                                AbstractTrigger.class)),
                new ReferenceMapping(InventoryTriggerItemUnitLink.Properties.ITEM_UNIT, "FK_inventory_item_unit",
                        new CachedFKReference(
                                InventoryItemUnit.class)),
                new EnumMapping(InventoryTriggerItemUnitLink.Properties.SYSTEM_STATE, "system_state", false, SystemState
                        .register),
                new InstanceVarMapping(InventoryTriggerItemUnitLink.Properties.MASTER_ID, "masterId")
        };
    }
}
