package au.com.melvefen.search;

import java.util.List;

/***
 * A searcher helps search for data. It contains a number
 * of searchfilters that limit the results of the search
 *
 */
public interface Searcher<T>
{
	/**
	 * Each added filter further limits the results that search returns.
	 */
	public void addSearchFilter(SearchFilterI filter);
	
	public void removeSearchFilter(SearchFilterI filter);
	
	public void clearSearchFilterValues();
	
	public boolean hasSearchValues();
	
	/**
	 * The type of object that search returns.
	 */
	public Class<T> getPersistentClass();
	
	// Retrieves the objects matching the search filters provided
	public List<T> search();
}
