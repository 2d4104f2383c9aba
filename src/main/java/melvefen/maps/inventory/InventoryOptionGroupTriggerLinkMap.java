/*
 * Maps inventory_option_group_trigger_link rows, each joining one option group to one trigger
 * whose reference is typed as AbstractTrigger. InventoryOptionGroupMap reads these rows as a
 * group's TRIGGER_LINKS list through the INVENTORY_OPTION_GROUP property mapped here.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class InventoryOptionGroupTriggerLinkMap extends AbstractQueryableColumnClassMap {
	public InventoryOptionGroupTriggerLinkMap() {
		super("inventory_option_group_trigger_link",InventoryOptionGroupTriggerLink.class);
	}

	/**
	 * Only the trigger reference sets collapseOnSerialize(true); the option group reference keeps
	 * CachedFKReference as constructed.
	 */
	public ColumnPropertyMapping [] maps = {
		new IDMapping(),
		new ReferenceMapping(InventoryOptionGroupTriggerLink.Properties.INVENTORY_OPTION_GROUP, "FK_inventory_option_group", new CachedFKReference(InventoryOptionGroup.class)),
		new ReferenceMapping(InventoryOptionGroupTriggerLink.Properties.TRIGGER,"FK_inventory_trigger",new CachedFKReference(AbstractTrigger.class).collapseOnSerialize(true))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {		
		return maps;
	}

}
