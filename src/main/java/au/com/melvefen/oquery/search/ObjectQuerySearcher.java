/*
 * A searcher that can expose its search as an object query.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.search.Searcher;

public interface ObjectQuerySearcher<T> extends Searcher<T> {

    public ObjectQuery getObjectQuery();
    
}
