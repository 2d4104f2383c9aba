/*
 * Date range filter whose having alias is the same name that addQueryRestriction gives to the MIN
 * of the sales item creation time. The inherited range is applied first, and the MIN column is
 * added only when a range is set.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.sales.SalesItemQuantity;

public class NewCustomerSearchFilter extends RangeQuerySearchFilter<java.util.Date>  {

	private final static String NEW_CUSTOMER_FILTER_COLUMN="creation_time";

	public NewCustomerSearchFilter(PropertiedObject.Property prop) {
		super(prop);
		setHavingAlias(NEW_CUSTOMER_FILTER_COLUMN);
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		ObjectQuery superQuery = super.addQueryRestriction(query);
		if(hasSearchValue())
			superQuery.min(SalesItemQuantity.Properties.CREATION_TIME, NEW_CUSTOMER_FILTER_COLUMN);
		return superQuery;
	}
	
	/**
	 * Returns both bounds as a two-element array; either may be null.
	 */
	public Date[] getSearchValue(){
		return new Date[]{getStart(),getEnd()};
	}

}
