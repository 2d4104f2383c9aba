/*
 * Builds the covers report query: per trading day (or per week, month or day of week), it totals
 * patrons (covers) and saved sales of closed accounts. Table accounts are grouped by table
 * section. When the system property for determining patrons is Item, a second query totals other
 * account types and is unioned in. Both query templates are built once in the constructor.
 * getObjectQuery then copies them, applies the grouping held in groupBy, and adds the registered
 * search filters. The grouping is set by initWebSearchFilter from the Period filter, or by the
 * groupBy methods, and must be set before getObjectQuery is called.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.reports.CoversReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.tables.LogicalTable;

import org.apache.commons.lang.NotImplementedException;

public class CoversReportSearcher extends PropertySearcher<CoversReport> implements TradingDayFilteredReportSearcher<CoversReport> {

	/**
	 * Ungrouped, unfiltered query templates built in the constructor; otherQuery stays null unless
	 * patrons are determined by Item, and that null is what getObjectQuery checks to skip the
	 * union.
	 */
	private ObjectQuery tableQuery;
	private ObjectQuery otherQuery;
	/**
	 * SQL GROUP BY fragment for the report period; null means one row set per trading day, which
	 * the period lookup maps to DAILY.
	 */
	private String groupBy = null;
	
	private static final String GROUP_BY_DOW = "DAYOFWEEK(" + TradingDay.Properties.DATE + ")";
	/**
	 * MySQL YEARWEEK mode 7 numbers weeks that start on Monday, so all trading days of one
	 * Monday-to-Sunday week fall in one group.
	 */
	private static final String GROUP_BY_WEEK = "YEARWEEK(" + TradingDay.Properties.DATE + ", 7)";
	/**
	 * Month and year together, so the same month in different years stays in separate groups.
	 */
	private static final String GROUP_BY_MONTH = "MONTH(" + TradingDay.Properties.DATE + "), YEAR(" + TradingDay.Properties.DATE + ")";
	
	/**
	 * Report periods offered by the Period filter; each carries its label, its SQL grouping
	 * fragment, the header of the first column and the report property shown in that column.
	 */
	public static enum CoversReportPeriodType {
		
		DAILY("Daily", null, "Date", CoversReport.Properties.TRADING_DAY_STRING),
		DAY_OF_WEEK("Day Of Week", GROUP_BY_DOW, "Day Of Week", CoversReport.Properties.DAY_OF_WEEK),
		WEEKLY("Weekly", GROUP_BY_WEEK, "Week Ending", CoversReport.Properties.WEEK_ENDING),
		MONTHLY("Monthly", GROUP_BY_MONTH, "Month", CoversReport.Properties.MONTH);
		
		/**
		 * desc is also what toString returns, so it is the text shown for each option; groupByStr
		 * is null only for DAILY.
		 */
		private String desc, groupByStr, firstColName;
		private PropertiedObject.Property property;
		
		private CoversReportPeriodType(String desc, String groupByStr, String firstColName, PropertiedObject.Property property) {
			
			this.desc = desc;
			this.groupByStr = groupByStr;
			this.firstColName = firstColName;
			this.property = property;
		}
		
		public String getDesc() {
			
			return desc;
		}
		
		public String getGroupBy() {
			
			return groupByStr;
		}
		
		public String getFirstColName() {
			
			return firstColName;
		}
		
		public PropertiedObject.Property getProperty() {
			
			return property;
		}
		
		@Override
		public String toString() { return desc; }
		
		/**
		 * Finds the period whose fragment equals groupBy. A null groupBy skips every comparison,
		 * and an unknown fragment matches nothing, so both fall through to DAILY. DAILY itself can
		 * never match because its fragment is null.
		 */
		public static CoversReportPeriodType getCoversReportPeriodType(final String groupBy) {
			
			for(CoversReportPeriodType period : values()) {
				
				if(groupBy == null) {
					
					continue;
				}
				
				if(groupBy.equals(period.groupByStr)) {
					
					return period;
				}
			}
			return DAILY;
		}
	}
	
	/**
	 * Derives the period from the current groupBy rather than storing it, so the fluent groupBy
	 * methods and initWebSearchFilter both show up here.
	 */
	public CoversReportPeriodType getPeriodType() {
		
		return CoversReportPeriodType.getCoversReportPeriodType(groupBy);
	}
	
	/**
	 * Matches a chosen trading day by following the account link and then comparing the account's
	 * trading day.
	 */
	private final ObjectJoinSearchFilter<TradingDay> tradingDaySearch = new ObjectJoinSearchFilter<TradingDay>(new PropertiedObject.Property[]{SalesItem.Properties.ACCOUNT}, new ObjectSearchFilter<TradingDay>(Account.Properties.TRADING_DAY));
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearch = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(Account.Properties.TRADING_DAY);
	/**
	 * The adapter, not the raw range filter, is registered in the constructor; the UI sets values
	 * on tradingDayDateRangeSearch through its annotated getter, and the adapter applies them.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateRangeSearch);

	private final ObjectSearchFilter<Customer> customerSearch = new ObjectSearchFilter<Customer>(Account.Properties.CUSTOMER);
	private final ObjectJoinSearchFilter<CustomerCategory> customerCategorySearch = new ObjectJoinSearchFilter<>(new PropertiedObject.Property[]{Account.Properties.CUSTOMER}, new ObjectSearchFilter<CustomerCategory>(Customer.Properties.CATEGORY));
	
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(Account.Properties.SALES_LOCATION);
	/**
	 * Built with no property and never registered as a search filter, so it adds no restriction;
	 * its only effect is through initWebSearchFilter, which reads it to choose groupBy.
	 */
	private SingleValueSearchFilter<CoversReportPeriodType> periodFilter = new ObjectSearchFilter<CoversReportPeriodType>(null);
	
	private final TimeSearchFilter timeSearchFilter = new TimeSearchFilter(Account.Properties.CREATION_DATE_TIME);

	public CoversReportSearcher() {

		super(CoversReport.class);
		
		// The non-table query exists only in Item mode, so in other modes the report covers table
		// accounts only.
		if(DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons()))
			otherQuery = getOtherAccountsQueryWithoutGroupBy();
		
		tableQuery = getTableQueryWithoutGroupBy();
		
		// Registration order decides the order in which addSearchFilterRestrictions applies these
		// filters to each copied query.
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(tradingDaySearch);
		addSearchFilter(customerSearch);
		addSearchFilter(customerCategorySearch);
		addSearchFilter(timeSearchFilter);
		addSearchFilter(salesLocationFilter);
	}

	/**
	 * Copies the selected period's fragment into groupBy. With no period selected, groupBy keeps
	 * its previous value, so a searcher that is reused keeps an earlier grouping.
	 */
	public void initWebSearchFilter() {
		
		if(periodFilter.hasSearchValue()) {

			groupBy = periodFilter.getSearchValue().getGroupBy();
		}
	}
	
	/**
	 * Queries for this report come only from getObjectQuery, which builds the table and non-table
	 * queries itself.
	 */
	public ObjectQuery getBaseQuery() {

		throw new NotImplementedException("Not implemented. Call getObjectQuery.");
	}
	
	@Override
	@FilterConfig(name = "Date Range", dataType=Date.class, dateType=SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		
		return tradingDayDateRangeSearch;
	}
	
	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		
		return tradingDayDateRangeAdapter;
	}
	
	@Override
	public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
		
		return tradingDaySearch;
	}
	
	@FilterConfig(name = "Customer", dataType=Customer.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, makerName="Customer Details")
	public ObjectSearchFilter<Customer> getCustomerFilter() {
		
		return customerSearch;
	}
	
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		
		return salesLocationFilter;
	}
	
	@FilterConfig(name = "Customer Category", dataType = CustomerCategory.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 4)
	public ISingleValueSearchFilter<CustomerCategory> getCustomerCategoryFilter() {
		
		return customerCategorySearch;
	}
	
	@FilterConfig(name = "Time", dataType=Date.class, dateType=SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
	public TimeSearchFilter getTimeSearchFilter() {
		
		return timeSearchFilter;
	}
	
	public String getDisplayableDate() {
		
		return DisplayHelper.getDisplayableDate(this);
	}
	
	@FilterConfig(name = "Period", defaultValue="DAILY", dataType = CoversReportPeriodType.class, plural = FilterConfig.Plural.Single, nullAllowed = false, priority = true, sequence = 3)
	public ISingleValueSearchFilter<CoversReportPeriodType> getPeriodFilter() {

		return periodFilter;
	}

	/**
	 * Fluent setters that overwrite groupBy directly and bypass the Period filter; each returns
	 * this so calls can be chained before getObjectQuery.
	 */
	public CoversReportSearcher groupByDayOfWeek() {

		this.groupBy  = GROUP_BY_DOW;
		return this;
	}

	public CoversReportSearcher groupByWeek() {

		this.groupBy  = GROUP_BY_WEEK;
		return this;
	}

	public CoversReportSearcher groupByMonth() {

		this.groupBy  = GROUP_BY_MONTH;
		return this;
	}

	private static ObjectQuery getTableQueryWithoutGroupBy() {

		// Sums covers and saved totals of closed table accounts per table group. The synthetic ID
		// is trading day key times 31 plus table group ID, e.g. trading day 10 and group 3 give
		// 313; the section label is "Table Section " followed by the group name.
		return Query.select(TableAccount.Properties.TRADING_DAY, "fk_finance_trading_day")
		.selectFunc("null as fk_config_day_part")
		.selectFunc("sales_account.fk_finance_trading_day * 31 + config_table_group.ID AS ID")
		.select(Account.Properties.ACCOUNT_TYPE, "account_type")
		.selectFunc("concat('Table Section ', config_table_group.name) as 'section'")
		.sum(Account.Properties.NUM_PATRONS, "total_covers")
		.sum(Account.Properties.SAVED_TOTAL, "total_sales")
		.equals(Account.Properties.ACCOUNT_STATE, AccountState.CLOSED)
		.equals(Account.Properties.ACCOUNT_TYPE, TableAccount.TYPE)
		.linkUsing(Account.Properties.TRADING_DAY)
		.linkUsing(TableAccount.Properties.TABLE)
		.linkUsing(LogicalTable.Properties.TABLE_GROUP);
	}

	private static ObjectQuery getOtherAccountsQueryWithoutGroupBy() {

		// Pairs with the table query: the not() sits before the same account-type condition the
		// table query requires, and ID uses the account type in place of the table group. For
		// example, trading day 10 and type 2 give 312. The section is selected as an empty value,
		// so both halves of the union have matching columns.
		return Query.select(Account.Properties.TRADING_DAY, "fk_finance_trading_day")
		.selectFunc("null as fk_config_day_part")
		.selectFunc("sales_account.fk_finance_trading_day * 31 + sales_account.account_type AS ID")
		.select(Account.Properties.ACCOUNT_TYPE, "account_type")
		.select("", "section")
		.sum(Account.Properties.NUM_PATRONS, "total_covers")
		.sum(Account.Properties.SAVED_TOTAL, "total_sales")
		.equals(Account.Properties.ACCOUNT_STATE, "CLOSED")
		.not()
		.equals(Account.Properties.ACCOUNT_TYPE, TableAccount.TYPE)
		.linkUsing(Account.Properties.TRADING_DAY);
	}
	
	@Override
	public ObjectQuery getObjectQuery() {

		// Works on copy() of the template so that each call starts from the constructor's
		// ungrouped query, rather than adding groupings and filter restrictions on top of earlier
		// calls.
		ObjectQuery localQuery = tableQuery.copy();
		applyGrouping(localQuery, true);
		localQuery = addSearchFilterRestrictions(localQuery);
		
		// Filters are applied to each half separately before the union, so both halves get the
		// same restrictions.
		if(otherQuery != null) {
			
			ObjectQuery localOtherQuery = otherQuery.copy();
			applyGrouping(localOtherQuery, false);
			localOtherQuery = addSearchFilterRestrictions(localOtherQuery);

			localQuery = localQuery.union(localOtherQuery);
			
			// Explicit ordering is applied only to the union; the table-only query is returned
			// without an orderBy.
			applyOrdering(localQuery);
		}
		
		if(MelveFen.LOG.isDebugEnabled())
			
			MelveFen.LOG.debug(getClass().getSimpleName() + " query: " + localQuery.copy());
		
		return localQuery;
	}
	
	/**
	 * Groups by the period fragment, or by trading day when groupBy is null. It then adds a second
	 * grouping key, section for table rows or account_type for other rows, so totals are split per
	 * section or per type within each period.
	 */
	private void applyGrouping(ObjectQuery query, boolean isTableQuery) {

		if(groupBy == null)

			query.groupBy(TableAccount.Properties.TRADING_DAY);
		
		else
			
			query.groupBy(groupBy);
		
		if(isTableQuery)
			
			query.groupBy("section");
		
		else
			
			query.groupBy("account_type");
	}
	
	private void applyOrdering(ObjectQuery query) {
		
		// Day-of-week grouping is detected by its fragment prefix and ordered by the weekday of
		// the trading day name; every other period orders by the trading day key.
		if(groupBy != null && groupBy.startsWith("DAYOFWEEK")) {
			
			query.orderBy("DAYOFWEEK(trading_day_name)", false);
			
		} else {
			
			query.orderBy("fk_finance_trading_day", false);
		}
		
		// Within one period, rows are then ordered by account type.
		query.orderBy("account_type", true);
			
	}
}
