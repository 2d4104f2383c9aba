/*
 * Builds the patrons query, summing account patron counts per assigned user with the user's full
 * name, a day-part expression on account creation time and the trading-day date. A date range
 * filter on the trading day limits which rows are read.
 */
package melvefen.database.reports.config.patrons;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;

public class BasePatronsSearcher extends DynamicColumnSearcher 
{
	/**
	 * Range filter on the trading-day date, registered in the constructor; the compiler sets its
	 * bounds before searching.
	 */
	private RangeQuerySearchFilter<Date> dayFilter;
	
	public BasePatronsSearcher()
	{
		addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
	}
	
	public IRangedQuerySearchFilter<Date> getTradingDayFilter()
	{
		return dayFilter;
	}
	
	@Override
	protected ObjectQuery createBaseQuery() 
	{
		ObjectQuery query =	Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) as user")
				.sum(Account.Properties.NUM_PATRONS, "patrons")		
				.selectFunc(getSelectDayPartQuery("sales_account.Creation_time"))
				.select(TradingDay.Properties.DATE, "trading_day");
		
		// Accounts are linked to their trading day and assigned user so the date and name columns
		// resolve, and only tableType and onlineTableType accounts are included.
		query.linkUsing(Account.Properties.TRADING_DAY)
				.linkUsing(Account.Properties.ASSIGNED_USER)
				.wherePropertyIn(Account.Properties.ACCOUNT_TYPE, new AccountType[]{
						AccountType.tableType, AccountType.onlineTableType});
		
		return query;
	}

	@Override
	protected List<String> createStaticColumns() 
	{
		// These names must match the aliases chosen in createBaseQuery.
		return Arrays.asList(new String []{"user", "patrons", "day_part", "trading_day"});
	}

	@Override
	protected String getColumnNamePairSQL() 
	{
		return "";
	}

}
