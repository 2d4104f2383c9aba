package melvefen.integration.bartabs;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.sales.BarTabAccount;

/**
 * 
 * Helper class for helping with integration for vendors.
 *
 */
public class BarTabIntegrationHelper {

    /**
     * Find the POS Bartab from the external barTab id.
     * 
     * 
     * @param vendorId the Bar Tab vendor id.
     * @param extBarTabId the external Bar Tab Id
     * @param posBarTabId the POS Bar Tab Id. The POS bar tab id must match the external bar tab id if this parameter is not null.
     * @return the Bartab or null if the bartab was not found for the vendor.
     */
    public static BarTabAccount getBarTabFromExtId(String vendorId, String extBarTabId, String posBarTabId) {
	// Always filtered by vendor. A null external ID or POS ID drops that filter, so with both null
	// any tab for the vendor can match.
	ObjectQuery query = Query.select(BarTabAccount.class).equals(BarTabAccount.Properties.SOURCE, vendorId);
	if (extBarTabId != null) {
        query = query.equals(BarTabAccount.Properties.EXT_ID, extBarTabId);
    }
	if (posBarTabId != null) {
	    // The POS ID is passed as a string and compared with the ID property.
	    query = query.equals(BarTabAccount.Properties.ID, posBarTabId);
	}

	return PersistenceManager.getObject(BarTabAccount.class, query.toString());
    }
}
