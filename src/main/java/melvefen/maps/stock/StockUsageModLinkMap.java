/*
 * Maps the common part of stock usage modification links to the stock_inventory_mod_link table,
 * and the add-link and option-link subclass maps are built on top of it. Each mapping is given the
 * table name explicitly. The type column is named as the discriminator the base class uses for the
 * subtypes.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockUsageModLink;

public class StockUsageModLinkMap extends AbstractSuperClassMap {
	public StockUsageModLinkMap() {
		super("stock_inventory_mod_link", StockUsageModLink.class);
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		// Builds a new array on each call instead of keeping one in a field. Every entry receives
		// the table name as an argument, including the id mapping.
		return new ColumnPropertyMapping[] {
				new IDMapping("stock_inventory_mod_link"),
				new ReferenceMapping(StockUsageModLink.Properties.STOCK_ITEM, "FK_stock_item", new CachedFKReference<StockItem>(StockItem.class), "stock_inventory_mod_link"),
				new InstanceVarMapping(StockUsageModLink.Properties.QUANTITY,"Quantity","stock_inventory_mod_link",false),
				new InstanceVarMapping(StockUsageModLink.Properties.SYSTEM_STATE,"system_state","stock_inventory_mod_link",false),
				new InstanceVarMapping(StockUsageModLink.Properties.FIXED_QUANTITY,"fixed_quantity","stock_inventory_mod_link",false)
			};
	}

	/**
	 * The subclass maps each pass a StockUsageModLinkType value alongside this map, which goes
	 * with this column.
	 */
	@Override
	public String getDiscriminatorColumn() {
		return "type";
	}
}
