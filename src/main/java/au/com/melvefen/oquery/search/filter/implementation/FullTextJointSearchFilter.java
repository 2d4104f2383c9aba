package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.FullTextSearch;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.search.abstracts.AbstractMultiplePropertySearchFilter;

/**
 * A full text QueryFilter
 *
 * Context: To use a full text search filter you must index the entities of the main blackbook object and query from one entity
 * using search filter joins 
 */
public class FullTextJointSearchFilter extends AbstractMultiplePropertySearchFilter implements QuerySearchFilter {

	private String searchValue;
	/**
	 * The default is boolean AND mode with results ordered by relevance.
	 */
	private FullTextSearch.Mode mode = FullTextSearch.BOOLEAN_AND_MODE;
	private FullTextSearch.FullTextIndex index;
	private boolean orderByRelevance = true;

	/**
	 * @param fullTextIndex the index to search!
	 */
	public FullTextJointSearchFilter(FullTextSearch.FullTextIndex fullTextIndex){
		// The index's indexed properties become this filter's join path.
		super(fullTextIndex.getIndexedProperties());
		this.index = fullTextIndex;
	}

	/**
	 * @param fullTextIndex the index to search!
	 * @param searchMode the search mode to use
	 */
	public FullTextJointSearchFilter(FullTextSearch.FullTextIndex fullTextIndex, FullTextSearch.Mode searchMode){
		this(fullTextIndex);
		this.mode = searchMode;
	}

	/**
	 * @param fullTextIndex the index to search!
	 * @param searchMode the search mode to use
	 * @param newOrderByRelevance order the results by relevance?
	 */
	public FullTextJointSearchFilter(FullTextSearch.FullTextIndex fullTextIndex, FullTextSearch.Mode searchMode, boolean newOrderByRelevance)
	{
		this(fullTextIndex,searchMode);
		this.orderByRelevance = newOrderByRelevance;
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		if(!hasSearchValue())
			return query;
		// The whole join path goes to the query in one call, together with the index, mode and
		// relevance flag.
		return query.wherePropsInFullTextSearch(getPropertyJoinPath(), searchValue, index, mode, orderByRelevance);
	}

	public void setString(String newSearchValue){
		this.searchValue = newSearchValue;
	}

	@Override
	public void clearSearch() {
		// Sets the value to empty rather than null. hasSearchValue treats both as no search.
		setString("");
	}

	@Override
	public boolean hasSearchValue() {
		return this.searchValue != null && !this.searchValue.isEmpty();
	}

	@Override
	public String toString() {
		return "FullTextFilter[" + getProperty() + "=" + searchValue + "]";
	}

	/**
	 * @return the search value string
	 */
	public String getSearchValue() {
		return searchValue;
	}

	/**
	 * @return the index for this filter search
	 */
	public FullTextSearch.FullTextIndex getIndex(){
		return this.index;
	}
}
