/*
 * Searches loyalty point transactions, ordered by customer and then by transaction date-time, with
 * active(...) applied to the transaction class. The first and last name filters each wrap a text
 * match on a customer property inside a join through the transaction's customer property. The date
 * range filter and the time filter both act on the same DATETIME property: one limits the calendar
 * span and the other the time of day. All four filters are registered in the constructor and
 * returned unchanged by the getters, and none of them has a FilterConfig annotation.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.sales.Customer;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;

public class LoyaltyPointsSearcher extends PropertySearcher<LoyaltyPointTransaction> {

	/**
	 * The property array is the join path, here one step, from the transaction to its customer;
	 * the inner text filter then matches the customer's first name.
	 */
	private ISingleValueSearchFilter firstNameFilter = new ObjectJoinSearchFilter(new PropertiedObject.Property[] {
			LoyaltyPointTransaction.Properties.CUSTOMER }, new TextSearchFilter(Customer.Properties.FIRST_NAME));
	
	private ISingleValueSearchFilter lastNameFilter = new ObjectJoinSearchFilter(new PropertiedObject.Property[] {
		LoyaltyPointTransaction.Properties.CUSTOMER }, new TextSearchFilter(Customer.Properties.LAST_NAME)) ;
	
	private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(LoyaltyPointTransaction.Properties.DATETIME,
					SQLDateType.TIMESTAMP);
	private TimeSearchFilter timeFilter = new TimeSearchFilter(LoyaltyPointTransaction.Properties.DATETIME);
	
	public LoyaltyPointsSearcher() {
		super(LoyaltyPointTransaction.class);
		addSearchFilter(firstNameFilter);
		addSearchFilter(lastNameFilter);
		addSearchFilter(dateRangeFilter);
		addSearchFilter(timeFilter);
	}

	/**
	 * Sorting by customer first groups each customer's transactions together, and within a group
	 * they run in date-time order.
	 */
	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(getPersistentClass()).orderBy(LoyaltyPointTransaction.Properties.CUSTOMER).orderBy(LoyaltyPointTransaction.Properties.DATETIME)
				.active(LoyaltyPointTransaction.class);
	}
	
	public ISingleValueSearchFilter getFirstNameFilter() {
		return firstNameFilter;
	}

	public ISingleValueSearchFilter getLastNameFilter() {
		return lastNameFilter;
	}

	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return dateRangeFilter;
	}

	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}

}
