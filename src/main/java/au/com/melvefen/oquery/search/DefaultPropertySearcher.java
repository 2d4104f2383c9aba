/*
 * Supplies the starting query for a property searcher: a new select of the persistent class, or a
 * query set beforehand, which the inherited code then narrows with filters, limits and modifiers.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PersistentObjectI;

import java.util.ArrayList;
import java.util.List;

public class DefaultPropertySearcher<T extends PersistentObjectI> extends PropertySearcher<T> {

	ObjectQuery baseQuery;

	public DefaultPropertySearcher(Class<T> objClassToSelect) {
		this(objClassToSelect, new ArrayList<QuerySearchFilter>());
	}
	
    public DefaultPropertySearcher(Class<T> objClassToSelect, List<QuerySearchFilter> searchProperties) {
        super(objClassToSelect, searchProperties);
    }

	@Override
	public ObjectQuery getBaseQuery() {
		// Null means no base query was set, so each call builds a new select of the persistent
		// class.
		if (baseQuery == null) {
			return Query.select(getPersistentClass());
		} else {
			return baseQuery.copy();
		}
	}

	public void setBaseQuery(ObjectQuery query) {
		this.baseQuery = query;
	}

}
