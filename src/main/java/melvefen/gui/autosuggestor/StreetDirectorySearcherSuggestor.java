/*
 * Suggests strings from two sources: street directory references whose target property starts with
 * the typed text, and values of a string property on Customer records. updateList runs both
 * lookups and merges them in insertion order, directory results first, dropping entries equal to
 * one already added. Extra filters and base query changes apply only to the street directory
 * search.
 */
package melvefen.gui.autosuggestor;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.PropertyValueSearcher;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.PrefixTextSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.delivery.StreetDirectoryReference;
import melvefen.database.sales.Customer;

public class StreetDirectorySearcherSuggestor<P extends PersistentObjectI> extends LimitedSuggestor<String> {

	
	private final DefaultPropertySearcher<StreetDirectoryReference> streetDirRefSearcher = new DefaultPropertySearcher<StreetDirectoryReference>(StreetDirectoryReference.class);
	private PropertyValueSearcher<String> salesCustomerSearcher;
	private PropertiedObject.Property salesCustomerTargetProp;
	private final PrefixTextSearchFilter target;
	
	public StreetDirectorySearcherSuggestor(final PropertiedObject.Property theStreetDirRefTarget, final PropertiedObject.Property<String> theStreetCustomerTarget ){
		// Defaults: at most 10 results, with the search starting at 2 characters.
		this(theStreetDirRefTarget, theStreetCustomerTarget, 10, 2);
	}
	
	public StreetDirectorySearcherSuggestor (final PropertiedObject.Property theStreetDirRefTarget, final PropertiedObject.Property<String> theStreetCustomerTarget, final int limitResults, final int minChars){
		super(limitResults, minChars);
		streetDirRefSearcher.setLimit(limitResults);
		target = new PrefixTextSearchFilter(theStreetDirRefTarget);
		streetDirRefSearcher.addSearchFilter(target);
		
		salesCustomerTargetProp = theStreetCustomerTarget;
		salesCustomerSearcher = new PropertyValueSearcher(salesCustomerTargetProp, null);
		// Applies the query's active restriction for Customer to the customer value search.
		salesCustomerSearcher.getObjectQuery().active(Customer.class);
	}
	
	public void addSearchFilter(SearchFilterI filter){
		streetDirRefSearcher.addSearchFilter(filter);
	}
	
	public ObjectQuery getBaseQuery(){
		return streetDirRefSearcher.getBaseQuery();
	}
	
	public void setBaseQuery(final ObjectQuery newQuery){
		streetDirRefSearcher.setBaseQuery(newQuery);
	}
	
	@Override
	protected List<String> updateList(String criteria, int limitResults){
		// Keeps first-seen order and drops repeats, so a value found by both searches appears
		// once, at its directory position.
		Set toReturn = new LinkedHashSet();
		target.setSearchValue(criteria);
		toReturn.addAll(PersistenceManager.getObjectList(streetDirRefSearcher));
		salesCustomerSearcher.updateSearchValue(criteria);
		// Each source is capped on its own: a limit of 10 can give 10 directory matches plus 10
		// customer values, 20 in all, less any repeats.
		salesCustomerSearcher.getObjectQuery().limit(limitResults);
		toReturn.addAll(salesCustomerSearcher.getMatches());
		
		return new ArrayList<String>(toReturn);
	}

}
