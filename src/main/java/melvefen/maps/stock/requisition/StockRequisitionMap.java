/*
 * Maps StockRequisition lines onto the stock_requisition table, one row per stock item within an
 * order. Each line is linked to its order through fk_stock_requisition_order, which is the
 * property the REQUISITIONS list in StockRequisitionOrderMap follows back. It is linked to a
 * StockItem through fk_stock_item and also stores two quantities.
 */
package melvefen.maps.stock.requisition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockItem;
import melvefen.database.stock.requisition.StockRequisition;
import melvefen.database.stock.requisition.StockRequisitionOrder;

public class StockRequisitionMap extends AbstractQueryableColumnClassMap
{
	public StockRequisitionMap()
	{
		super("stock_requisition", StockRequisition.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.map;
	}

	/**
	 * RAW_QUANTITY and RAW_ORIGINAL_QUANTITY go to separate columns, qty and original_qty, so each
	 * value is stored on its own.
	 */
	private ColumnPropertyMapping[] map
		= new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new ReferenceMapping(StockRequisition.Properties.STOCK_REQUISITION_ORDER,
			"fk_stock_requisition_order",
			new CachedFKReference(StockRequisitionOrder.class)),
		new ReferenceMapping(StockRequisition.Properties.STOCK_ITEM,
			"fk_stock_item",
			new CachedFKReference(StockItem.class)),
		new InstanceVarMapping(StockRequisition.Properties.RAW_QUANTITY, "qty"),
		new InstanceVarMapping(StockRequisition.Properties.RAW_ORIGINAL_QUANTITY, "original_qty")
	};
}
