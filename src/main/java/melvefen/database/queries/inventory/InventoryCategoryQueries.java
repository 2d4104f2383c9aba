/*
 * Holds SQL for inventory categories: a lookup of an active category by name, and an update that
 * resets sequence to 0 on every active category.
 */
package melvefen.database.queries.inventory;

import melvefen.database.queries.DomainQueries;

public class InventoryCategoryQueries implements DomainQueries {
 
	public static final String QUERY_GET_BY_NAME = "SELECT * FROM inventory_category "
            + "WHERE system_state = 'ACTIVE' "
            + "AND Name = ? ";
	
	public static final String QUERY_SET_ALL_SEQUENCE_TO_DEFAULT = "UPDATE inventory_category "
			+ "SET sequence = 0 "
			+ "WHERE system_state = 'ACTIVE'";
}
