/*
 * Maps inventory options onto the inventory_option table on top of the columns
 * AbstractModificationMap supplies. It adds a sequence, the owning group, system state, master ID,
 * a reduced factor and online availability. getRawMappings merges the two column sets by hand on
 * every call, and one list mapping attaches the option's stock usage links.
 * InventoryOptionGroupMap lists a group's options through the OPTION_GROUP reference mapped here.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.stock.usagelink.StockUsageOptionLink;

public class InventoryOptionMap extends AbstractModificationMap {
	public InventoryOptionMap() {
		super("inventory_option",InventoryOption.class);
		
	}
	/**
	 * SEQUENCE is reached through a cast to InventoryOption.Props, as in the option group's
	 * ordering, and stored with IntegerMapping.
	 */
	private final ColumnPropertyMapping [] maps = {
			new IntegerMapping(((InventoryOption.Props) InventoryOption.Properties).SEQUENCE,"sequence"),			
			new ReferenceMapping(InventoryOption.Properties.OPTION_GROUP,"FK_inventory_option_group",new CachedFKReference(InventoryOptionGroup.class)),			
			new InstanceVarMapping(InventoryOption.Properties.SYSTEM_STATE, "system_state"),			
			new InstanceVarMapping(InventoryOption.Properties.MASTER_ID, "masterId"),
			new InstanceVarMapping(InventoryOption.Properties.REDUCED_FACTOR,"reduced_factor"),
			new BooleanMapping(InventoryOption.Properties.AVAILABLE_ONLINE,"available_online")
	};
	
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		ColumnPropertyMapping[] parentMaps = super.getRawMappings();
		
		// Sized to hold both arrays; for example, 5 parent mappings plus the 6 here give 11 slots.
		ColumnPropertyMapping[] combinedMaps = new ColumnPropertyMapping[parentMaps.length+maps.length];
		
		// The parent's mappings fill indices 0 to parentMaps.length-1 and this class's fill the
		// rest, so with 5 parent entries the sequence mapping lands at index 5.
		System.arraycopy(parentMaps, 0, combinedMaps, 0, parentMaps.length);
		System.arraycopy(maps, 0, combinedMaps, parentMaps.length, maps.length);
		
		return combinedMaps;
	}
	
	/**
	 * Stock usage links are filtered with checkActive(true) but, unlike most child lists in these
	 * maps, set no deleteOnRemove flag.
	 */
	private static final ListMapping [] lists = {				
		new ListMapping<StockUsageOptionLink>(InventoryOption.Properties.STOCK_USAGE_OPTIONS, new FKList<StockUsageOptionLink>(StockUsageOptionLink.class,StockUsageOptionLink.Properties.INVENTORY_OPTION).checkActive(true))
	};

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}
}
