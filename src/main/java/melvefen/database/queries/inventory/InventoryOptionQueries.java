/*
 * Builds object queries for inventory options and option groups, looking them up by label together
 * with a size, a group or a system state. Some methods return an unexecuted ObjectQuery for the
 * caller to run. The others turn the query into a string with toString and load a single object
 * through PersistenceManager.getObject.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.queries.DomainQueries;

public class InventoryOptionQueries implements DomainQueries {

	/**
	 * The two equalsParam conditions leave values to be bound later: the option label first, then
	 * the option group's size. linkUsing joins through the option's group. The cast to Props is
	 * what gives access to SEQUENCE for the ordering.
	 */
	public static final ObjectQuery QUERY_GET_BY_NAME_SIZE = Query.select(InventoryOption.class)
		.equalsParam(InventoryOption.Properties.LABEL).equalsParam(InventoryOptionGroup.Properties.SIZE)
		.linkUsing(InventoryOption.Properties.OPTION_GROUP).orderBy(((InventoryOption.Props) InventoryOption.Properties).SEQUENCE);
	
	public static ObjectQuery getAllActiveOptions() {
		return Query.select(InventoryOption.class).active(InventoryOption.class).orderBy(InventoryOption.Properties.LABEL);
	}

	public static InventoryOptionGroup getInventoryOptionGroupForNameAndSize(String label, InventoryItemSize size, SystemState state) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(InventoryOptionGroup.class)
			.equals(InventoryOptionGroup.Properties.LABEL, label)
			.equals(InventoryOptionGroup.Properties.SYSTEM_STATE, state)
			.limit(1);
		
		// The size condition is added only for a non-null size, so a null size matches groups of
		// any size. In that case limit(1) picks one of them.
		if(size != null) {
			oQuery.equals(InventoryOptionGroup.Properties.SIZE, size);
		}
		
		return PersistenceManager.getObject(InventoryOptionGroup.class, oQuery.toString());
	}
	
	public static InventoryOption getInventoryOptionForNameAndGroup(String label, InventoryOptionGroup optionGp, SystemState state) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(InventoryOption.class)
			.equals(InventoryOption.Properties.LABEL, label)
			.equals(InventoryOption.Properties.SYSTEM_STATE, state);
		
		// When optionGp is null, options with this label in any group can match. There is no
		// limit, so getObject decides what happens when there are several.
		if(optionGp != null) {
			oQuery.equals(InventoryOption.Properties.OPTION_GROUP, optionGp);
		}
		
		return PersistenceManager.getObject(InventoryOption.class, oQuery.toString());
	}
}
