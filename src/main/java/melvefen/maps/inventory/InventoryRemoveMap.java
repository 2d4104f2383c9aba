/*
 * Maps inventory removals onto inventory_remove. It adds a sequence, system state, master ID, a
 * reference to an inventory item and online availability to the columns AbstractModificationMap
 * supplies. getRawMappings joins the parent's mappings with these on each call, and no list
 * mappings are declared here.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryRemove;

public class InventoryRemoveMap extends AbstractModificationMap {
	public InventoryRemoveMap() {
		super("inventory_remove",InventoryRemove.class);		
	}
	
	private final ColumnPropertyMapping [] maps = {				
			new InstanceVarMapping(((InventoryRemove.Props) InventoryRemove.Properties).SEQUENCE, "sequence"),
			new InstanceVarMapping(InventoryRemove.Properties.SYSTEM_STATE, "system_state"),			
			new InstanceVarMapping(InventoryRemove.Properties.MASTER_ID, "masterId"),			
			new ReferenceMapping(InventoryRemove.Properties.ITEM,"FK_inventory_item",new CachedFKReference(InventoryItem.class)),			
			new BooleanMapping(InventoryRemove.Properties.AVAILABLE_ONLINE,"available_online")							
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		ColumnPropertyMapping[] parentMaps = super.getRawMappings();
						
		// LangUtils.joinArrays receives the parent array first and ColumnPropertyMapping.class as
		// the element type, and its result is cast back to ColumnPropertyMapping[].
		return (ColumnPropertyMapping[]) LangUtils.joinArrays(parentMaps, maps, ColumnPropertyMapping.class);
	}
}
