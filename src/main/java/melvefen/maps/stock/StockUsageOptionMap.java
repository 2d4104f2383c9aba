/*
 * Maps the option-link subtype of stock usage modification links. The constructor registers it
 * with the shared StockUsageModLinkMap under the OPTION_LINK type. Its only own column,
 * FK_inventory_option, references an InventoryOption.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.stock.usagelink.StockUsageOptionLink;
import melvefen.maps.stock.usage.StockUsageModLinkType;

public class StockUsageOptionMap extends AbstractSubClassMap {

	private ColumnPropertyMapping[] maps =
		new ColumnPropertyMapping[] {
				new ReferenceMapping(StockUsageOptionLink.Properties.INVENTORY_OPTION, "FK_inventory_option", new CachedFKReference<InventoryOption>(InventoryOption.class))
			};
	
	public StockUsageOptionMap(StockUsageModLinkMap superMap) {
		// Hands over the type as a string via toString, where StockUsageAddLinkMap passes the enum
		// constant directly.
		super(superMap, StockUsageModLinkType.OPTION_LINK.toString(), StockUsageOptionLink.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return this.maps;
	}

}
