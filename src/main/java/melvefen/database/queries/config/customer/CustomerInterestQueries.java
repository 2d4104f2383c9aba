/*
 * Looks up one CustomerInterest row, either by external id or by label, by building an object
 * query with a single equality filter and passing its text to PersistenceManager.getObject.
 */
package melvefen.database.queries.config.customer;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.config.customer.CustomerInterest;

public class CustomerInterestQueries  {

    public static CustomerInterest getCustomerInterest(Long externalId) {
        // A null id is refused with an exception before any query is built. The label lookup below
        // has no such check.
        if (externalId == null) {
            throw new IllegalArgumentException("Customer Interest external id cannot be null!");
        }

        ObjectQuery query = Query.select(CustomerInterest.class);
        query.equals(CustomerInterest.Properties.EXTERNAL_ID, externalId);

        return PersistenceManager.getObject(CustomerInterest.class, query.toString());
    }

    public static CustomerInterest getCustomerInterest(String name) {
        ObjectQuery query = Query.select(CustomerInterest.class);
        query.equals(CustomerInterest.Properties.LABEL, name);

        return PersistenceManager.getObject(CustomerInterest.class, query.toString());
    }

}
