/*
 * Maps the rows of inventory_trigger_group_link, each of which ties one trigger to one inventory
 * group and carries its own system state and master id. The mappings are built once per instance,
 * when the field is initialised, and getRawMappings hands out that same array each time.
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
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerGroupLink;

public class InventoryTriggerGroupLinkMap extends AbstractQueryableColumnClassMap
{

    public InventoryTriggerGroupLinkMap()
    {
        super("inventory_trigger_group_link", InventoryTriggerGroupLink.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        // Returns the same array on every call. The array is set during field initialisation,
        // which runs only after the superclass constructor has returned.
        return mappings;
    }

    private ColumnPropertyMapping[] mappings = createMappings();

    private ColumnPropertyMapping[] createMappings()
    {
        // The trigger reference targets AbstractTrigger, so a trigger of any kind can be linked to
        // a group. System state uses the plain SystemState.register rather than the coupon map's
        // variant with an inactive state. masterId is a plain value copied as it stands.
        return new ColumnPropertyMapping[] {
                new IDMapping(),
                new ReferenceMapping(InventoryTriggerGroupLink.Properties.TRIGGER, "FK_inventory_trigger", new CachedFKReference(
                        AbstractTrigger.class)),
                new ReferenceMapping(InventoryTriggerGroupLink.Properties.INVENTORY_GROUP, "FK_inventory_group",
                        new CachedFKReference(
                                InventoryGroup.class)),
                new EnumMapping(InventoryTriggerGroupLink.Properties.SYSTEM_STATE, "system_state", false, SystemState
                        .register),
                new InstanceVarMapping(InventoryTriggerGroupLink.Properties.MASTER_ID, "masterId")
        };
    }
}
