/*
 * Totals patrons per assigned user for table-type accounts. The patrons compiler fills the
 * trading-day range filter from the report dates. Unlike the contest searchers, this searcher has
 * no per-entity columns.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;

public class ContestPatronsSearcher extends DynamicColumnSearcher{

	private RangeQuerySearchFilter<Date> dayFilter;
	public ContestPatronsSearcher() {
		addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE)); 
	}
	public IRangedQuerySearchFilter<Date> getTradingDayFilter(){
		return dayFilter;
	}
	@Override
	protected ObjectQuery createBaseQuery() {
		// Selects the assigned user's full name and the summed patron count, aliased as Patrons.
		ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) as User").
				sum(Account.Properties.NUM_PATRONS, "Patrons");
		// Joins accounts to their trading day, which the date filter ranges over, and to the
		// assigned user, and counts only table or online table accounts.
		query.linkUsing(Account.Properties.TRADING_DAY).
        linkUsing(Account.Properties.ASSIGNED_USER).wherePropertyIn(Account.Properties.ACCOUNT_TYPE, 
	                new AccountType[]{AccountType.tableType, AccountType.onlineTableType});
        
		return query;
	}
	@Override
	protected List<String> createStaticColumns() {
		return Arrays.asList("User", "Patrons");
	}
	/**
	 * Returns an empty string because this searcher contributes no dynamic column names.
	 */
	@Override
	protected String getColumnNamePairSQL() {
		return "";
	}
	/**
	 * Only the patron total is offered for display, while User stays a static column.
	 */
	public List<String> getDisplayableColumns() {
    	return Collections.singletonList("Patrons");
	}

}
