/*
 * Maps StockItemSupplier objects to stock_item_suppliers, the link row between one StockItem and
 * one StockSupplier, which also holds the supplier's product code. StockItemMap and
 * StockSupplierMap both list these rows, each through its own back-reference property mapped here.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;

public class StockItemSupplierMap extends AbstractQueryableColumnClassMap
{

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	public StockItemSupplierMap()
	{
		super("stock_item_suppliers", StockItemSupplier.class);

	}

	/**
	 * Not final, unlike most mapping arrays in these maps. Both references use the uncached
	 * FKReference.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{		
		new IDMapping(), //PK;
		new ReferenceMapping(StockItemSupplier.Properties.STOCK_ITEM, "FK_stock_item", new FKReference(StockItem.class)),
		new ReferenceMapping(StockItemSupplier.Properties.STOCK_SUPPLIER, "FK_stock_supplier", new FKReference(StockSupplier.class)),
		new InstanceVarMapping(StockItemSupplier.Properties.PRODUCT_CODE, "ProductCode")
	};

	
	
	@Override
	public ListMapping[] getListMappings()
	{
		return mappings;
	}

	/**
	 * Empty, so getListMappings returns a zero-length array rather than null, and link rows define
	 * no child lists.
	 */
	private ListMapping[] mappings = new ListMapping[]
		{

		};
}
