/*
 * Describes how an items-ordered trigger is stored as a subclass entry under a parent super-class
 * map. The constructor hands the parent map, the TYPE key and the class to AbstractSubClassMap,
 * and the two overrides hand back the column mappings and the list mappings. Three column mappings
 * cover the activation type and two boolean flags. Three list mappings tie the trigger to its
 * item-unit, inventory-group and combo link records.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.inventory.triggers.InventoryComboTriggerLink;
import melvefen.database.inventory.triggers.InventoryTriggerGroupLink;
import melvefen.database.inventory.triggers.InventoryTriggerItemUnitLink;
import melvefen.database.inventory.triggers.ItemsOrderedTypeTrigger;

public class ItemsOrderedTypeTriggerMap extends AbstractSubClassMap {
	
    /**
     * Built anew for each map instance, unlike the static listMaps. The enum entry is paired with
     * the activation type's own register, and the two flags map to include_saved_items and
     * only_saved_not_printed.
     */
    private ColumnPropertyMapping[] maps = {
    		new EnumMapping(ItemsOrderedTypeTrigger.Properties.ACTIVATION_TYPE, "activationType", false, ItemsOrderedTypeTrigger.ItemOrderTriggerActivationType.register),
    		new BooleanMapping(ItemsOrderedTypeTrigger.Properties.INCLUDE_SAVED_ITEMS,"include_saved_items"),
    		new BooleanMapping(ItemsOrderedTypeTrigger.Properties.ONLY_SAVED_NOT_PRINTED,"only_saved_not_printed")			
	};

    /**
     * Static, so every instance shares one set of list mappings. Each FKList names a link class
     * and that link's TRIGGER property, and orders by the property on the other side of the link.
     * All three set deleteOnRemove and tearDownLinkBack to true, so a new link list should copy
     * this same chain to behave like the existing three.
     */
    private static final ListMapping[] listMaps = new ListMapping[] {
            new ListMapping(ItemsOrderedTypeTrigger.Properties.ITEM_UNIT_LINKS, 
                            new FKList(InventoryTriggerItemUnitLink.class, InventoryTriggerItemUnitLink.Properties.TRIGGER)
                            		.orderBy(InventoryTriggerItemUnitLink.Properties.ITEM_UNIT)
                            		.deleteOnRemove(true)
                            		.tearDownLinkBack(true)),
            new ListMapping(ItemsOrderedTypeTrigger.Properties.INVENTORY_GROUP_LINKS, 
                            new FKList(InventoryTriggerGroupLink.class, InventoryTriggerGroupLink.Properties.TRIGGER)
                            		.orderBy(InventoryTriggerGroupLink.Properties.INVENTORY_GROUP)
                            		.deleteOnRemove(true)
                            		.tearDownLinkBack(true)),
            new ListMapping(ItemsOrderedTypeTrigger.Properties.INVENTORY_COMBO_LINKS, 
                            new FKList(InventoryComboTriggerLink.class, InventoryComboTriggerLink.Properties.TRIGGER)
                            		.orderBy(InventoryComboTriggerLink.Properties.COMBO)
                            		.deleteOnRemove(true)
                            		.tearDownLinkBack(true))
    };

    public ItemsOrderedTypeTriggerMap(AbstractSuperClassMap superClassMap) {
        // Instance field initialisers such as maps run only after this super call returns.
        super(superClassMap, ItemsOrderedTypeTrigger.TYPE, ItemsOrderedTypeTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }

    /**
     * Only this map overrides the list hook. It returns the shared static array itself, not a
     * copy, so any change to its elements reaches every instance.
     */
    @Override
    protected ListMapping[] getSubClassListMappings() {
        return listMaps;
    }
}
