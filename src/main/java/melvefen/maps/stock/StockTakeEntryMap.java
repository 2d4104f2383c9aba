/*
 * Maps StockTakeEntry objects to stock_take_entry. Each line of a stock take holds outer and unit
 * quantities, actual and expected quantities and a cost per atomic unit. It also references its
 * area, its item and its StockTake. StockTakeMap lists these rows through the STOCK_TAKE property
 * mapped here.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.Arrays;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;

public class StockTakeEntryMap extends AbstractQueryableColumnClassMap
{
	public static final String TABLE_NAME = "stock_take_entry";

	public StockTakeEntryMap()
	{
		super(TABLE_NAME, StockTakeEntry.class);
	}

	/**
	 * RAW_ACTUAL_QTY and RAW_EXPECTED_QTY are stored in columns named actualQty and
	 * theoreticalQty. COST_PER_ATOMIC_UNIT is given no column name, so InstanceVarMapping decides
	 * the column. All three references use CachedFKReference.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
		new IDMapping(),
		new InstanceVarMapping(StockTakeEntry.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockTakeEntry.Properties.OUTER_QTY, "outer_qty"),
		new InstanceVarMapping(StockTakeEntry.Properties.UNIT_QTY, "unit_qty"),
		new InstanceVarMapping(StockTakeEntry.Properties.RAW_ACTUAL_QTY, "actualQty"),
		new InstanceVarMapping(StockTakeEntry.Properties.RAW_EXPECTED_QTY, "theoreticalQty"),
		new InstanceVarMapping(StockTakeEntry.Properties.COST_PER_ATOMIC_UNIT),
		new ReferenceMapping(StockTakeEntry.Properties.STOCK_AREA, "fk_stock_area", new CachedFKReference(StockArea.class)),
		new ReferenceMapping(StockTakeEntry.Properties.STOCK_ITEM, "fk_stock_item", new CachedFKReference(StockItem.class)),
		new ReferenceMapping(StockTakeEntry.Properties.STOCK_TAKE, "fk_stock_take", new CachedFKReference(StockTake.class)),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// Returns a fresh copy each call, so a caller that reorders or replaces elements leaves
		// this map's array untouched. Arrays.copyOf copies only references, so the mapping objects
		// themselves are still shared.
		return Arrays.copyOf(maps, maps.length);
	}
}
