/*
 * Lets a search filter write its own restriction into an ObjectQuery it is given.
 */
package au.com.melvefen.oquery.search.filter;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.search.SearchFilterI;

public interface QuerySearchFilter extends SearchFilterI {
    public ObjectQuery addQueryRestriction(ObjectQuery query);
}
