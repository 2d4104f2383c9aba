/*
 * Provides a static lookup of virtual payment terminal configurations by drawer and type.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.queries.DomainQueries;

public class VirtualEftposQueries implements DomainQueries {

	public static List<VirtualEftpos> getEftposForDrawer(CashDrawer cashDrawer, EftposType type) {
		// Both the type and the drawer must match, and active() further restricts the query, which
		// is passed as a string with null parameters.
		ObjectQuery query = Query.select(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, type).equals(VirtualEftpos.Properties.CASH_DRAWER, cashDrawer).active(VirtualEftpos.class);
		return PersistenceManager.getObjectList(VirtualEftpos.class, query.toString(), null);
	}
}
