package melvefen.database.searchers.sales;

import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import melvefen.database.filters.AccountDueDateOptimisedDateRangeSearchFilter;

/**
 * The same account search as AccountSearcher, except that the date range applies to the account
 * due date.
 */
public class OnlineDueDateAccountSearcher extends AccountSearcher {
	
	public OnlineDueDateAccountSearcher() {
		super();
	}
	//Use a different type of OptimisedDateRangeSearchFilter that filters by the account due date
	@Override
	protected DateRangeSearchFilter createOptimisedDateRangeSearchFilter() {
		return new AccountDueDateOptimisedDateRangeSearchFilter();
	}
	
}
