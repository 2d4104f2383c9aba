/*
 * Rewrites a query and reports which part of the query it touches.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.oquery.ObjectQuery;

public interface QueryModifier {

    ObjectQuery modifyQuery(ObjectQuery query);

    QueryPart getQueryPart();

}
