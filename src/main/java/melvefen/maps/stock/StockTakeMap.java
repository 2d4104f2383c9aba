/*
 * Maps StockTake objects to stock_take, with a system state, start and end dates and a live flag,
 * and lists their StockTakeEntry rows in ID order. The entries are matched by the STOCK_TAKE
 * property that StockTakeEntryMap maps to fk_stock_take.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;

public class StockTakeMap extends AbstractQueryableColumnClassMap
{

	public StockTakeMap()
	{
		super("stock_take", StockTake.class);
	}

	/**
	 * Only system_state is given a column name. The dates and the live flag pass just the
	 * property, so the mapping classes choose their columns.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockTake.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockTake.Properties.START_DATE),
		new InstanceVarMapping(StockTake.Properties.END_DATE),
		new BooleanMapping(StockTake.Properties.LIVE),
	};

	/**
	 * An instance field, unlike the static list arrays in the invoice, item and supplier maps.
	 * Ordering by ID gives entries a stable order, and checkActive and deleteOnRemove are both set
	 * true.
	 */
	private final ListMapping[] listMapping = new ListMapping[]
	{
		new ListMapping<StockTakeEntry>(StockTake.Properties.STOCK_TAKE_ENTRIES, new FKList<StockTakeEntry>(StockTakeEntry.class, StockTakeEntry.Properties.STOCK_TAKE).orderBy(StockTakeEntry.Properties.ID).checkActive(true).deleteOnRemove(true))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	@Override
	public ListMapping[] getListMappings()
	{
		return listMapping;
	}
}
