/*
 * Loads every StreetType row with an unfiltered select, passing null as the parameter array
 * because the query binds no values.
 */
package melvefen.database.queries.delivery;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.delivery.StreetType;

public class StreetTypeQueries {
    public static List<StreetType> getAllStreetTypes() {
        ObjectQuery query = Query.select(StreetType.class);
        return PersistenceManager.getObjectList(StreetType.class, query.toString(), null);
    }
}
