/*
 * Loads every active StockRequisitionOrder by rendering an ObjectQuery to text and passing it to
 * PersistenceManager, without any explicit ordering.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.stock.requisition.StockRequisitionOrder;

public class StockRequisitionOrderQueries
{
	public static List<StockRequisitionOrder> getAllRequisitions()
	{
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(StockRequisitionOrder.class).active(StockRequisitionOrder.class);

		return PersistenceManager.getObjectList(StockRequisitionOrder.class, oQuery.toString(), null);
	}
}
