/*
 * Describes how StockRequisitionEvent objects are stored in the stock_requisition_event table. The
 * constructor binds the class to the table, and getRawMappings gives the persistence layer a fixed
 * array pairing each property with its column. Each event row holds its owning order and its user
 * as foreign keys resolved through CachedFKReference. It also holds a status stored through the
 * StockRequisitionOrderStatus register and a creation time kept in the column named date.
 */
package melvefen.maps.stock.requisition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.requisition.StockRequisitionEvent;
import melvefen.database.stock.requisition.StockRequisitionOrder;
import melvefen.database.stock.requisition.StockRequisitionOrderStatus;
import melvefen.database.users.User;

public class StockRequisitionEventMap extends AbstractQueryableColumnClassMap
{
	public StockRequisitionEventMap()
	{
		super("stock_requisition_event", StockRequisitionEvent.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.map;
	}

	/**
	 * Every getRawMappings call on this instance returns this same array. The status mapping uses
	 * the same StockRequisitionOrderStatus register and false flag as the status column in
	 * StockRequisitionOrderMap.
	 */
	private ColumnPropertyMapping[] map
		= new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new ReferenceMapping(StockRequisitionEvent.Properties.STOCK_REQUISITION_ORDER,
			"fk_stock_requisition_order",
			new CachedFKReference(StockRequisitionOrder.class)),
		new ReferenceMapping(StockRequisitionEvent.Properties.USER,
			"fk_user",
			new CachedFKReference(User.class)),
		new EnumMapping(StockRequisitionEvent.Properties.STATUS,
			"status",
			false,
			StockRequisitionOrderStatus.getRegister()),
		new InstanceVarMapping(StockRequisitionEvent.Properties.CREATION_DATE_TIME, "date")
	};
}
