/*
 * Searchers that expose a ranged date filter over trading days.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.search.IRangedSearchFilter;

import java.util.Date;

public interface DateSearcher<T> extends ObjectQuerySearcher<T> {
	
	public IRangedSearchFilter<Date> getTradingDayDateRangeFilter();
}
