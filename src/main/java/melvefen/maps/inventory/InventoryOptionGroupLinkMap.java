/*
 * Maps the inventory_option_group_link table, which joins an item unit to an option group. Each
 * link also carries its own sequence, system state, minimum and maximum quantity, and reduced
 * zone. InventoryItemUnitMap loads these rows as a unit's OPTION_GROUP_LINKS list, ordered by the
 * SEQUENCE mapped here and with checkActive(true).
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;

public class InventoryOptionGroupLinkMap extends AbstractQueryableColumnClassMap {
	public InventoryOptionGroupLinkMap() {
		super("inventory_option_group_link",InventoryOptionGroupLink.class);
	}
	
	/**
	 * SEQUENCE uses the one-argument InstanceVarMapping, so no column name is given for it here.
	 * System state goes through EnumMapping.getSystemStateMapping with false as its second
	 * argument, whereas InventoryItemUnitMap maps its own state as a plain instance variable.
	 */
	private final ColumnPropertyMapping [] maps = {
			new IDMapping(),
			new InstanceVarMapping(InventoryOptionGroupLink.Properties.SEQUENCE),
			EnumMapping.getSystemStateMapping(InventoryOptionGroupLink.Properties.SYSTEM_STATE, false),
			new InstanceVarMapping(InventoryOptionGroupLink.Properties.MIN_QTY,"min_qty"),
			new InstanceVarMapping(InventoryOptionGroupLink.Properties.MAX_QTY,"max_qty"),
			new InstanceVarMapping(InventoryOptionGroupLink.Properties.REDUCED_ZONE,"reduced_zone"),
			
			new ReferenceMapping(InventoryOptionGroupLink.Properties.ITEM_UNIT,"FK_inventory_item_unit",new CachedFKReference(InventoryItemUnit.class)),
			new ReferenceMapping(InventoryOptionGroupLink.Properties.OPTION_GROUP,"FK_inventory_option_group",new CachedFKReference(InventoryOptionGroup.class))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
