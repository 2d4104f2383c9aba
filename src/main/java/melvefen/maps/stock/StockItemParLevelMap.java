/*
 * Maps StockItemParLevel objects to stock_item_par_level. Each row ties one StockItem, one
 * StockArea and one StockParLevel together and carries a suggested minimum and maximum.
 * StockItemMap lists these rows for an item through the STOCK_ITEM property mapped here.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemParLevel;
import melvefen.database.stock.StockParLevel;

public class StockItemParLevelMap extends AbstractQueryableColumnClassMap
{
	public static final String TABLE_NAME = "stock_item_par_level";


	public StockItemParLevelMap()
	{
		super(TABLE_NAME, StockItemParLevel.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return columnPropertyMappings;
	}

	/**
	 * Declared below getRawMappings but still assigned during construction, after super(...)
	 * returns. All three references use cached lookups, and the min and max columns use plain
	 * instance-variable mappings.
	 */
	private final ColumnPropertyMapping[] columnPropertyMappings = new ColumnPropertyMapping[]{
		new IDMapping(),
		new ReferenceMapping(StockItemParLevel.Properties.STOCK_PAR_LEVEL, "FK_stock_par_level", new CachedFKReference(StockParLevel.class)),
		new ReferenceMapping(StockItemParLevel.Properties.STOCK_ITEM, "FK_stock_item", new CachedFKReference(StockItem.class)),
		new ReferenceMapping(StockItemParLevel.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference(StockArea.class)),
		new InstanceVarMapping(StockItemParLevel.Properties.SUGGESTED_MIN, "suggested_min"),
		new InstanceVarMapping(StockItemParLevel.Properties.SUGGESTED_MAX, "suggested_max"),
	};

}
