package au.com.melvefen.search.searchfield.java;

/**
 * Defines the default type of search to use in a field that may do searching 
 * in different places
 *
 */

public enum SearchType {
	/**
	 * StringSearchField builds a TextSearchFilter for this.
	 */
	QUERY_RESTRICTION,
	/**
	 * StringSearchField builds a ContainsTextEventListFilter for this.
	 */
	EVENTLIST_FILTER;
}
