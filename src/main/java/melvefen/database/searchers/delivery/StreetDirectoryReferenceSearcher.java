/*
 * Searches active street directory references by suburb, postcode, street name and zone, with
 * results sorted by suburb and then by street name. The constructor builds and registers the four
 * filters, and the getters return those same instances so callers can set values before a search.
 */
package melvefen.database.searchers.delivery;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.delivery.StreetDirectoryReference;

public class StreetDirectoryReferenceSearcher extends PropertySearcher<StreetDirectoryReference>{
	private ISingleValueSearchFilter suburbFilter;
	private ISingleValueSearchFilter postCodeFilter;
	private ISingleValueSearchFilter streetNameFilter;
	private ISingleValueSearchFilter zoneFilter;

	public StreetDirectoryReferenceSearcher(){
		super(StreetDirectoryReference.class);
		
		// Postcode uses the text filter like suburb and street name. Zone is matched as an object
		// value.
		this.suburbFilter = new TextSearchFilter(StreetDirectoryReference.Properties.SUBURB);
		this.postCodeFilter = new TextSearchFilter(StreetDirectoryReference.Properties.POSTCODE);
		this.streetNameFilter = new TextSearchFilter(StreetDirectoryReference.Properties.STREET_NAME);
		this.zoneFilter = new ObjectSearchFilter<>(StreetDirectoryReference.Properties.ZONE);
		
		addSearchFilter(suburbFilter);
		addSearchFilter(postCodeFilter);
		addSearchFilter(streetNameFilter);
		addSearchFilter(zoneFilter);
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
		// Orders by suburb first, so all streets of one suburb come together sorted by name. For
		// example, two streets in the same suburb appear alphabetically, one after the other.
		return Query.select(getPersistentClass())
				.orderBy(StreetDirectoryReference.Properties.SUBURB)
				.orderBy(StreetDirectoryReference.Properties.STREET_NAME)
		        .active(StreetDirectoryReference.class);
	}
	
	public ISingleValueSearchFilter getSuburbFilter(){
		return suburbFilter;
	}
	
	public ISingleValueSearchFilter getPostCodeFilter(){
		return postCodeFilter;
	}
	
	public ISingleValueSearchFilter getStreetNameFilter(){
		return streetNameFilter;
	}
	
	public ISingleValueSearchFilter getZoneFilter(){
		return zoneFilter;
	}
}
