/*
 * Suggests persistent objects of one class whose chosen property starts with the typed text. The
 * constructor builds a property searcher capped at limitResults with a prefix filter on that
 * property. updateList puts the criteria into that filter and loads the matching objects through
 * PersistenceManager. Extra filters and base query changes go straight to the same searcher.
 */
package melvefen.gui.autosuggestor;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.PrefixTextSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;

import java.util.List;

public class PropertySearcherSuggestor<P extends PersistentObjectI> extends LimitedSuggestor<P> {

	private final DefaultPropertySearcher<P> searcher;
	private final PrefixTextSearchFilter target;
	
	public PropertySearcherSuggestor(final Class<P> clazz, final PropertiedObject.Property theTarget){
		// Defaults: at most 10 results, with the search starting at 2 characters.
		this(clazz, theTarget, 10, 2);
	}
	
	public PropertySearcherSuggestor (final Class<P> clazz, final PropertiedObject.Property theTarget, final int limitResults, final int minChars){
		super(limitResults, minChars);
		searcher = new DefaultPropertySearcher<P>(clazz);
		searcher.setLimit(limitResults);
		target = new PrefixTextSearchFilter(theTarget);
		searcher.addSearchFilter(target);
		
	}
	
	public void addSearchFilter(SearchFilterI filter){
		searcher.addSearchFilter(filter);
	}
	
	public ObjectQuery getBaseQuery(){
		return searcher.getBaseQuery();
	}
	
	public void setBaseQuery(final ObjectQuery newQuery){
		searcher.setBaseQuery(newQuery);
	}
	
	@Override
	protected List<P> updateList(String criteria, int limitResults){
		// The filter is shared with the searcher, so changing its value here changes the next
		// query.
		target.setSearchValue(criteria);
		return PersistenceManager.getObjectList(searcher);
	}

}
