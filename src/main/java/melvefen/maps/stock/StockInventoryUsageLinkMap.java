/*
 * Maps StockInventoryUsageLink rows in stock_inventory_item_unit, each joining a StockItem to an
 * InventoryItemUnit with a quantity, a remove price, foreground and background colours, and
 * removal and fixed-quantity settings. The two SuppressWarnings annotations silence the raw-type
 * and unchecked warnings raised by the mapping types used here.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

@SuppressWarnings("rawtypes")
public class StockInventoryUsageLinkMap extends AbstractQueryableColumnClassMap {

    public static final String TABLE_NAME = "stock_inventory_item_unit";

	/**
	 * Both references use CachedFKReference without collapseOnSerialize, unlike the stock area
	 * maps. FIXED_QUANTITY uses the four-argument InstanceVarMapping with the table name spelled
	 * out. That literal equals TABLE_NAME, so renaming the table means changing both.
	 */
	@SuppressWarnings("unchecked")
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
		  new IDMapping() 
	    , new InstanceVarMapping(StockInventoryUsageLink.Properties.QUANTITY, "quantity")
	    , new ReferenceMapping(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, "FK_inventory_item_unit", new CachedFKReference<>(InventoryItemUnit.class))
	    , new ReferenceMapping(StockInventoryUsageLink.Properties.STOCK_ITEM, "FK_stock_item", new CachedFKReference<>(StockItem.class))
	    , new InstanceVarMapping(StockInventoryUsageLink.Properties.LIQUORFILE_ID, "liquorfile_id")
	    , new PriceMapping(StockInventoryUsageLink.Properties.REMOVE_PRICE, "remove_price", 0.01)
			, new ColorMapping(StockInventoryUsageLink.Properties.BACKGROUND_COLOR, "bg_color")
			, new ColorMapping(StockInventoryUsageLink.Properties.FOREGROUND_COLOR, "fg_color")
			, new InstanceVarMapping(StockInventoryUsageLink.Properties.REMOVABLE, "removable")
			, new InstanceVarMapping(StockInventoryUsageLink.Properties.FIXED_QUANTITY, "fixed_quantity", "stock_inventory_item_unit", false)
	};
	
	public StockInventoryUsageLinkMap() {
		super(TABLE_NAME, StockInventoryUsageLink.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
