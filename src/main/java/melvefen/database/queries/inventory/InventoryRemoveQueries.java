/*
 * Looks up inventory removes, either one by label, item and state through PersistenceManager, or
 * all active ones as an unexecuted ObjectQuery.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.queries.DomainQueries;

public class InventoryRemoveQueries implements DomainQueries {

	public static InventoryRemove getInventoryRemoveForNameAndItem(String label, InventoryItem invItem, SystemState state) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(InventoryRemove.class)
			.equals(InventoryRemove.Properties.LABEL, label)
			.equals(InventoryRemove.Properties.SYSTEM_STATE, state);
		
		// With a null item, removes with this label under any item can match, and no limit is set.
		if(invItem != null) {
			oQuery.equals(InventoryRemove.Properties.ITEM, invItem);
		}
		
		return PersistenceManager.getObject(InventoryRemove.class, oQuery.toString());
	}
	
	/**
	 * Returned without being run, sorted by label.
	 */
	public static ObjectQuery getAllActiveRemoves() {
		return Query.select(InventoryRemove.class).active(InventoryRemove.class).orderBy(InventoryRemove.Properties.LABEL);
	}
}
