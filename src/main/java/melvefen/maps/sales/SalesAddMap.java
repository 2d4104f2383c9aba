/*
 * Maps SalesAdd rows in the sales_add table on top of the columns that SalesModMap supplies. It
 * adds a quantity and cached references to an inventory add and a modification size. It also turns
 * on query support and merges the parent's mappings with its own each time getRawMappings is
 * called.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.sales.SalesAdd;

public class SalesAddMap extends SalesModMap {

	public SalesAddMap() {
		super("sales_add", SalesAdd.class);
	}
	
	/**
	 * Returns true, so the base class treats this map as queryable.
	 */
	@Override
	public boolean supportsQueries() {
		return true;
	}

	/**
	 * The modification size is stored in FK_inventory_add_remove_type, a column name that differs
	 * from the property name.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			
		new InstanceVarMapping(SalesAdd.Properties.QUANTITY, "quantity"),
		new ReferenceMapping(SalesAdd.Properties.INVENTORY_ADD, "FK_inventory_add", new CachedFKReference(InventoryAdd.class).collapseOnSerialize(true)),
		new ReferenceMapping(SalesAdd.Properties.MODIFICATION_SIZE, "FK_inventory_add_remove_type", new CachedFKReference(ModificationSize.class).collapseOnSerialize(true)),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// A new array is built on every call: the parent entries come first, then these three. For
		// example, if the parent gives n entries, the result has length n + 3 with quantity at
		// index n.
		ColumnPropertyMapping[] parentMaps = super.getRawMappings();
		ColumnPropertyMapping[] combinedMaps = new ColumnPropertyMapping[parentMaps.length + maps.length];
		System.arraycopy(parentMaps, 0, combinedMaps, 0, parentMaps.length);
		System.arraycopy(maps, 0, combinedMaps, parentMaps.length, maps.length);
		return combinedMaps;	}

	
}
