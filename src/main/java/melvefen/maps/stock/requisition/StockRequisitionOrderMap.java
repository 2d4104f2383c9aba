/*
 * Maps StockRequisitionOrder onto stock_requisition_order and ties the other two requisition maps
 * together. getRawMappings supplies the order's own columns: sender and receiver stock areas,
 * creation and modification times, the creating, accepting and current users, status, reason and a
 * printed flag. getListMappings supplies two child lists, the requisition lines and the events.
 * Each list is loaded from rows whose foreign key points back at this order, matching the
 * fk_stock_requisition_order columns declared in StockRequisitionMap and StockRequisitionEventMap.
 */
package melvefen.maps.stock.requisition;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.requisition.StockRequisition;
import melvefen.database.stock.requisition.StockRequisitionEvent;
import melvefen.database.stock.requisition.StockRequisitionOrder;
import melvefen.database.stock.requisition.StockRequisitionOrderStatus;
import melvefen.database.users.LockingUserReference;
import melvefen.database.users.User;

public class StockRequisitionOrderMap extends AbstractQueryableColumnClassMap
{
	public StockRequisitionOrderMap()
	{
		super("stock_requisition_order", StockRequisitionOrder.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.map;
	}

	/**
	 * There are three user columns. fk_user_created and fk_user_accepted use CachedFKReference,
	 * like the area columns. fk_user alone goes through LockingUserReference, which is built from
	 * the USER property itself rather than from a target class. Sender and receiver both point at
	 * StockArea and differ only by column name.
	 */
	private ColumnPropertyMapping[] map
		= new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockRequisitionOrder.Properties.SYSTEM_STATE, "system_state"),
		new ReferenceMapping(StockRequisitionOrder.Properties.STOCK_AREA_RECEIVER,
			"fk_stock_area_receiver",
			new CachedFKReference(StockArea.class)),
		new ReferenceMapping(StockRequisitionOrder.Properties.STOCK_AREA_SENDER,
			"fk_stock_area_sender",
			new CachedFKReference(StockArea.class)),
		new InstanceVarMapping(StockRequisitionOrder.Properties.CREATION_DATE_TIME, "date_created"),
		new InstanceVarMapping(StockRequisitionOrder.Properties.MODIFIED_DATE_TIME, "date_modified"),
		new ReferenceMapping(StockRequisitionOrder.Properties.USER_CREATED,
			"fk_user_created",
			new CachedFKReference(User.class)),
		new ReferenceMapping(StockRequisitionOrder.Properties.USER_ACCEPTED,
			"fk_user_accepted",
			new CachedFKReference(User.class)),
		new ReferenceMapping(StockRequisitionOrder.Properties.USER,
			"fk_user",
			new LockingUserReference(StockRequisitionOrder.Properties.USER)),
		new EnumMapping(StockRequisitionOrder.Properties.STATUS,
			"status",
			false,
			StockRequisitionOrderStatus.getRegister()),
		new InstanceVarMapping(StockRequisitionOrder.Properties.REASON, "reason"),
		new InstanceVarMapping(StockRequisitionOrder.Properties.PRINTED, "printed")
	};

	@Override
	public ListMapping[] getListMappings()
	{
		return this.lists;
	}

	/**
	 * Each FKList names the child class and the child property that holds the order reference.
	 * checkActive(false) is set on both lists, whereas the physical tables list in LogicalTableMap
	 * sets it to true.
	 */
	private final ListMapping[] lists
		= new ListMapping[]
	{
		new ListMapping<StockRequisition>(StockRequisitionOrder.Properties.REQUISITIONS,
			new FKList<StockRequisition>(StockRequisition.class,
				StockRequisition.Properties.STOCK_REQUISITION_ORDER)
			.checkActive(false)),
		new ListMapping<StockRequisitionEvent>(StockRequisitionOrder.Properties.EVENTS,
			new FKList<StockRequisitionEvent>(StockRequisitionEvent.class,
				StockRequisitionEvent.Properties.STOCK_REQUISITION_ORDER)
			.checkActive(false)),
	};
}
