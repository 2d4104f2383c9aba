/*
 * Loads lists of active StockRequisitionOrder objects, each method building an ObjectQuery,
 * rendering it with toString and passing it to PersistenceManager.getObjectList with null as the
 * third argument. All three sort by ID descending, which the method names treat as newest first,
 * and differ only in their status and area filters.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.requisition.StockRequisitionOrder;
import melvefen.database.stock.requisition.StockRequisitionOrderStatus;

public class StockRequsitionQueries
{
	public static List<StockRequisitionOrder> getAllActiveNewestFirst()
	{
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(StockRequisitionOrder.class).active(StockRequisitionOrder.class).orderByDesc(StockRequisitionOrder.Properties.ID);

		return PersistenceManager.getObjectList(StockRequisitionOrder.class, oQuery.toString(), null);
	}

	/**
	 * Same as getAllActiveNewestFirst but drops orders whose status is COMPLETE.
	 */
	public static List<StockRequisitionOrder> getAllActiveNewestFirstNotComplete()
	{
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(StockRequisitionOrder.class).active(StockRequisitionOrder.class).not().equals(StockRequisitionOrder.Properties.STATUS, StockRequisitionOrderStatus.COMPLETE)
				.orderByDesc(StockRequisitionOrder.Properties.ID);

		return PersistenceManager.getObjectList(StockRequisitionOrder.class, oQuery.toString(), null);
	}

	/**
	 * Only orders still in REQUESTED status whose sending stock area is the given area.
	 */
	public static List<StockRequisitionOrder> getPendingRequests(StockArea area)
	{
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(StockRequisitionOrder.class).active(StockRequisitionOrder.class).equals(StockRequisitionOrder.Properties.STATUS, StockRequisitionOrderStatus.REQUESTED)
				.equals(StockRequisitionOrder.Properties.STOCK_AREA_SENDER, area).orderByDesc(StockRequisitionOrder.Properties.ID);

		return PersistenceManager.getObjectList(StockRequisitionOrder.class, oQuery.toString(), null);
	}
}
