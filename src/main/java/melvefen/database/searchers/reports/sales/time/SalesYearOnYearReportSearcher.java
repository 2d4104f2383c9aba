/*
 * Builds year-on-year sales rows. For the start of the Date Range filter, it finds the trading
 * days in the same day, week, month or quarter of any year. It then sums price times quantity per
 * year over those days, under the other filters. search() first runs a separate query for those
 * trading day ids and stores them in tradingDayIdFilter. It then runs the grouped query through
 * the superclass and lets SalesYearOnYearReportAggregator align, fill and link the rows. The
 * period function is fixed at construction. The date range filter is not registered as a query
 * filter; it supplies the start date and the range given to the aggregator.
 */
package melvefen.database.searchers.reports.sales.time;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reports.AccountTotalsReportQuery;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.YearOnYearPeriod;

public class SalesYearOnYearReportSearcher extends PropertySearcher<SalesYearOnYearReport> {

	private SQLPeriodFunction group;

	private ISingleValueSearchFilter<InventoryGroup> menuSectionFilter;
	private MultiOptionSearchFilter terminalFilter;
	private ISingleValueSearchFilter<String> shiftFilter;
	private final IRangedQuerySearchFilter<Date> tradingDayDateFilter;
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;
	private final ISingleValueSearchFilter<List<Long>> tradingDayIdFilter;
	private final TimeSearchFilter timeFilter;
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;
	private MultiOptionSearchFilter customerFilter;
	private ISingleValueSearchFilter<CustomerCategory> customerTypeFilter;
	private FixedRangeSearchFilter<Date> fixedRangeFilter;
	private ISingleValueSearchFilter<PriceLevel> priceLevelFilter;
	private SalesYearOnYearReportAggregator aggregator;

	/**
	 * Filters are built before the group checks, so a null or unsupported group throws
	 * IllegalArgumentException after that work.
	 */
	public SalesYearOnYearReportSearcher(SQLPeriodFunction group) {
		super(SalesYearOnYearReport.class);
		menuSectionFilter = new ObjectJoinSearchFilter<InventoryGroup>(
				new PropertiedObject.Property[] { SalesComponent.Properties.INVENTORY_ITEM },
				new ObjectSearchFilter(InventoryItem.Properties.MENU_GROUP));

		terminalFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.TERMINAL);
		shiftFilter = new ObjectJoinSearchFilter<String>(new PropertiedObject.Property[] { Account.Properties.SHIFT },
				new ObjectSearchFilter(Shift.Properties.NAME));
		tradingDayDateFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE,
				SQLDateType.TIMESTAMP);
		tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateFilter);
		// Matches any of a list of trading day ids, joined through the account's trading day;
		// search() replaces the list on every call.
		tradingDayIdFilter = new ObjectJoinSearchFilter<List<Long>>(
				new MultiOptionSearchFilter(TradingDay.Properties.ID), Account.Properties.TRADING_DAY);
		timeFilter = new TimeSearchFilter(Account.Properties.CREATION_DATE_TIME);
		salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
		customerFilter = new MultiOptionSearchFilter<>(Account.Properties.CUSTOMER);
		customerTypeFilter = new ObjectJoinSearchFilter<CustomerCategory>(new PropertiedObject.Property[] { Account.Properties.CUSTOMER },
				new ObjectSearchFilter(Customer.Properties.CATEGORY));
		fixedRangeFilter = new FixedRangeSearchFilter<Date>(tradingDayDateFilter, null);
		priceLevelFilter = new ObjectSearchFilter<PriceLevel>(SalesComponent.Properties.PRICE_LEVEL);

		if (group == null) {
			throw new IllegalArgumentException("Group must be provided");
		}
		if (!isSalesYearOnYearFunction(group)) {
			throw new IllegalArgumentException("Group must be one of DAY, WEEK, MONTH, QUARTER");
		}
		this.group = group;
		aggregator = new SalesYearOnYearReportAggregator(group);
		addSearchFilter(menuSectionFilter);
		addSearchFilter(terminalFilter);
		addSearchFilter(shiftFilter);
		addSearchFilter(timeFilter);
		addSearchFilter(tradingDayIdFilter);
		addSearchFilter(customerFilter);
		addSearchFilter(customerTypeFilter);
		addSearchFilter(priceLevelFilter);
		addSearchFilter(salesLocationFilter);
	}

	private boolean isSalesYearOnYearFunction(SQLPeriodFunction grp) {
		return YearOnYearPeriod.PeriodType.isValidFunction(grp);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// Replaces the account totals selection with the sum of saved unit price times quantity as
		// total, plus the earliest trading-day timestamp as period. It groups by the year of the
		// trading day's date and time, giving one row per year.
		return AccountTotalsReportQuery.getObjectQuery()
				.clearSelect()
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY,
						"total")
				.selectFunc("MIN(TIMESTAMP(" + TradingDay.Properties.DATE + ", " + TradingDay.Properties.TIME
						+ ")) AS 'period'")
				.groupBy(SQLPeriodFunction.YEAR,
						"TIMESTAMP(finance_trading_day.day, finance_trading_day.time)");
	}

	@Override
	public ObjectQuery getObjectQuery() {
		ObjectQuery query = super.getObjectQuery();
		return query;
	}

	private ObjectQuery addWhere(ObjectQuery query) {
		// Day grouping matches both the week number and the day of week. Example: a start date
		// that is the third day of week 10 selects the third day of week 10 in each year.
		if (group == SQLPeriodFunction.DAY) {
			query.whereFunction(SQLPeriodFunction.WEEK + "(TIMESTAMP(" + TradingDay.Properties.DATE + ", "
					+ TradingDay.Properties.TIME + "),2) = " + SQLPeriodFunction.WEEK + "(" + getSQLDate()
					+ ",2)")
					.whereFunction(SQLPeriodFunction.DAYOFWEEK + "(" + TradingDay.Properties.DATE + ") = "
							+ SQLPeriodFunction.DAYOFWEEK + "(" + getSQLDate() + ")");
		} else if (group == SQLPeriodFunction.WEEK) {
			// The same week mode, 2, is passed on both sides, so the two week numbers are computed
			// the same way.
			query.whereFunction(group + "(" + TradingDay.Properties.DATE + ",2) = " + group + "(" + getSQLDate()
					+ ",2)");
		} else {
			// Month and quarter compare the function result only. Example: a start date in March
			// gives MONTH = 3 and so matches March trading days in every year.
			query.whereFunction(group + "(" + TradingDay.Properties.DATE + ") = " + group + "(" + getSQLDate() + ")");
		}
		return query;
	}

	private String getSQLDate() {
		// Formats the adapter's start as a quoted SQL timestamp literal that addWhere concatenates
		// into the query text.
		return "'" + DateTimeUtils.getSQLTimestampFormat().format(tradingDayDateRangeAdapter.getStart()) + "'";
	}

	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	}

	@FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return tradingDayDateFilter;
	}

	public ISingleValueSearchFilter<InventoryGroup> getMenuSectionFilter() {
		return menuSectionFilter;
	}

	public MultiOptionSearchFilter getTerminalFilter() {
		return terminalFilter;
	}

	public ISingleValueSearchFilter<String> getShiftFilter() {
		return shiftFilter;
	}

	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return tradingDayDateFilter;
	}

	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}

	public ISingleValueSearchFilter<List<Long>> getTradingDayIdFilter() {
		return tradingDayIdFilter;
	}

	public MultiOptionSearchFilter getCustomerFilter() {
		return customerFilter;
	}

	public ISingleValueSearchFilter<CustomerCategory> getCustomerTypeFilter() {
		return customerTypeFilter;
	}

	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}

	public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
		return fixedRangeFilter;
	}

	public ISingleValueSearchFilter<PriceLevel> getPriceLevelFilter() {
		return priceLevelFilter;
	}

	@Override
	public List<SalesYearOnYearReport> search() {
		// Collect the ids of the trading days in the same period of each year
		List<NumberReport> tradingDayIds = PersistenceManager.getObjectList(NumberReport.class,
				addWhere(Query.select(TradingDay.Properties.ID, "value")).toString());
		List<Long> ids = new ArrayList<>();
		for (NumberReport report : tradingDayIds) {
			ids.add(report.getValue());
		}
		// No matching trading days returns an empty list before the date range check or the main
		// query run.
		if (ids.isEmpty()) {
			return new ArrayList<SalesYearOnYearReport>();
		}
		// The ids become a registered filter value, limiting the grouped query to the matched
		// trading days.
		tradingDayIdFilter.setSearchValue(ids);

		// This check comes after the id query, which already used the adapter's start date.
		if (!getTradingDayDateRangeFilter().hasSearchValue()) {
			return Collections.emptyList();
		}
		List<SalesYearOnYearReport> resultList = super.search();
		// The aggregator edits resultList in place, so the returned list holds the aligned, filled
		// and linked rows.
		aggregator.aggregate(resultList, getTradingDayDateRangeFilter());
		return resultList;
	}

	@Override
	public boolean hasSearchValues() {
		// Counts the date range as a search value even though that filter is not registered with
		// the superclass.
		return super.hasSearchValues() || tradingDayDateFilter.hasSearchValue();
	}
}
