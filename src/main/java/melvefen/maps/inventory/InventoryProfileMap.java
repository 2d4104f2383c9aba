/*
 * Maps inventory profiles onto inventory_profile: an ID, a label stored in the capitalised Name
 * column, the system state and a master ID. The profile's MENU_GROUPS list holds the
 * InventoryGroup rows whose PROFILE property points at it.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;

public class InventoryProfileMap extends AbstractQueryableColumnClassMap {
	
	public InventoryProfileMap() {
		super("inventory_profile",InventoryProfile.class);
	}
	
	private final ColumnPropertyMapping [] maps = 
	{
		new IDMapping(),
		new InstanceVarMapping(InventoryProfile.Properties.LABEL,"Name"),		
		new InstanceVarMapping(InventoryProfile.Properties.SYSTEM_STATE, "system_state"),		
		new InstanceVarMapping(InventoryProfile.Properties.MASTER_ID, "masterId")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
	
	/**
	 * This FKList is given false as a third constructor argument and none of the builder flags the
	 * other maps use, such as deleteOnRemove or orderBy.
	 */
	private final ListMapping [] lists = {
		new ListMapping<InventoryGroup>(InventoryProfile.Properties.MENU_GROUPS,new FKList<InventoryGroup>(InventoryGroup.class,InventoryGroup.Properties.PROFILE,false))
	};

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}
}
