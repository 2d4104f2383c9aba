package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.filter.BooleanSearchFilter;

/**
 * Simple filter on the system state of data.
 * Null value falls through to the class's active rows; any other value adds no restriction.
 *
 */
public class SystemStateSearchFilter extends BooleanSearchFilter implements
		QuerySearchFilter {

    private Class<? extends PropertiedObject> classToFilter;
    
	public SystemStateSearchFilter(Class<? extends PropertiedObject> classToFilter) {
		// Starts with a null value, so by default only active rows of classToFilter are returned.
		super(null);
		this.classToFilter = classToFilter;
	}
	
	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		// Any non-null value, true or false, removes the active-rows restriction.
		if (getSearchValue()==null) {
			return query.active(classToFilter);
		}
		return query;
	}
}
