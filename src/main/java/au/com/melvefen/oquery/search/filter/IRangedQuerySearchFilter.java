/*
 * Combines the ranged search filter contract with the ability to restrict an ObjectQuery.
 */
package au.com.melvefen.oquery.search.filter;

import au.com.melvefen.search.IRangedSearchFilter;

public interface IRangedQuerySearchFilter<T extends Comparable<T>> extends IRangedSearchFilter<T>, QuerySearchFilter {

}
