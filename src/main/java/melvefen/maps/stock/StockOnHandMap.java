/*
 * Maps StockOnHand objects to stock_on_hand. There is one row per StockItem in a StockArea,
 * holding quantity, average cost, suggested min and max, a stock-allowed flag and a master id.
 * StockItemMap reaches these rows through the STOCK_ITEM property mapped here, and that list sets
 * no flags.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;

public class StockOnHandMap extends AbstractQueryableColumnClassMap
{
	public StockOnHandMap()
	{
		super("stock_on_hand", StockOnHand.class);
	}

	/**
	 * Area and item load through CachedFKReference. Only StockAllowed uses BooleanMapping, and the
	 * numeric columns and masterId use InstanceVarMapping. The column names here are capitalised,
	 * such as SuggestedMin, while StockItemParLevelMap stores the same-named properties as
	 * suggested_min.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new ReferenceMapping(StockOnHand.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference(StockArea.class)),
		new ReferenceMapping(StockOnHand.Properties.STOCK_ITEM, "FK_stock_item", new CachedFKReference(StockItem.class)),
		new InstanceVarMapping(StockOnHand.Properties.QUANTITY, "Quantity"),
		new InstanceVarMapping(StockOnHand.Properties.AVERAGE_COST, "AverageCost"),
		new InstanceVarMapping(StockOnHand.Properties.SUGGESTED_MIN, "SuggestedMin"),
		new InstanceVarMapping(StockOnHand.Properties.SUGGESTED_MAX, "SuggestedMax"),
		new BooleanMapping(StockOnHand.Properties.STOCK_ALLOWED, "StockAllowed"),
		new InstanceVarMapping(StockOnHand.Properties.MASTER_ID, "masterId")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}
}
