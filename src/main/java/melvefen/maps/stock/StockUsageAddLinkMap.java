/*
 * Maps the add-link subtype of stock usage modification links onto columns. The constructor ties
 * this map to the shared StockUsageModLinkMap under the ADD_LINK type. Its one subtype-specific
 * column, fk_inventory_add, holds a reference to an InventoryAdd.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.stock.usagelink.StockUsageAddLink;
import melvefen.maps.stock.usage.StockUsageModLinkType;

public class StockUsageAddLinkMap extends AbstractSubClassMap {

	public StockUsageAddLinkMap(StockUsageModLinkMap superMap) {
		// Passes the enum constant itself as the type, whereas StockUsageOptionMap passes the
		// string form of its constant.
		super(superMap, StockUsageModLinkType.ADD_LINK, StockUsageAddLink.class);
	}

	private final ColumnPropertyMapping[] maps = {
		new ReferenceMapping(StockUsageAddLink.Properties.INVENTORY_ADD, "fk_inventory_add", new CachedFKReference<InventoryAdd>(InventoryAdd.class))		
	};
	
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return this.maps;
	}

}
