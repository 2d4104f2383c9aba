package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;

/**
 * A search filter that returns no results
 *
 * This allows us to preserve query filter structure without omitting filters during searching
 */
public class NoResultsFilter implements QuerySearchFilter, SearchFilterI {

	/**
	 * The instance has no state, so every caller of create shares it.
	 */
	private static NoResultsFilter filterInstance;
	
	
	public static NoResultsFilter create() {
		if(filterInstance==null)
			filterInstance=new NoResultsFilter();
		
		return filterInstance;
		
	}
	
	protected NoResultsFilter()
	{
		
		
	}

	@Override
	public boolean hasSearchValue() {
		// Always reports a value, so the restriction is never skipped.
		return true;
	}
	@Override
	public void clearSearch() {
		//cannot clear the search
	}

	@Override
	public PropertiedObject.Property getProperty() {
		return null;
	}

	@Override
	public void setProperty(PropertiedObject.Property prop) {
		// no properties
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		// A constant false condition matches no rows wherever it is ANDed in.
		return query.whereFunction(" false ");
	}
}
