package melvefen.database.queries.users;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.queries.DomainQueries;
import melvefen.database.users.PermissionGroup;

/**
 * Query helpers for PermissionGroup rows; the class only has static methods.
 */
public class PermissionGroupQueries implements DomainQueries {

	/**
	 * Finds the default permission group
	 * <br><br>{@b Note:} We will always use the second lowest level permission group
	 * when more than one active group exists.
	 * 
	 * @return
	 * 		An instance of a PermissionGroup, or null if there is none
	 */
	public static PermissionGroup getDefaultPermissionGroup() {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(PermissionGroup.class)
		.active(PermissionGroup.class)
		.orderBy(PermissionGroup.Properties.LEVEL); 

		List<PermissionGroup> pgList = PersistenceManager.getObjectList(PermissionGroup.class, oQuery.toString());
		// Returns null when no group is active, the only group when there is one, and otherwise
		// the second row in LEVEL order. For example, active levels 1, 3 and 5 give the level 3
		// group.
		return 
			pgList.isEmpty() ? null :
				pgList.size() > 1 ? pgList.get(1) : pgList.get(0);
	}
}
