package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.filter.BooleanSearchFilter;

/**
 * Using this null query filter will let you search for fields that have or do not have values.
 * This is useful if you may have a value set and if not set you essentially treat it as null...
 * 
 */
public class NullQueryFilter extends BooleanSearchFilter implements SingleValueQuerySearchFilter {

	public NullQueryFilter(PropertiedObject.Property prop) {
		super(prop);
	}
	
	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		// With no boolean chosen, no restriction is added.
		if(!hasSearchValue())
			return query;
		// With isNot set, the filter matches rows where the property has a value; otherwise it
		// matches rows where it is null.
		if(isNot())
			return query.not().isNull(getProperty());
		return query.isNull(getProperty());
	}

}
