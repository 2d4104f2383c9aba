/*
 * Builds sales-history report rows grouped by a selectable period, filtered by trading day, date
 * range, shift, customer, customer category, sales location and day-of-week, week, month and
 * quarter filters. The instance initializer creates every filter before the constructor body runs,
 * so the constructor can register them. The period comes from the Period filter when it holds a
 * value, otherwise from the constructor or setPeriod, and it picks both the base query and the
 * date display format. search() passes the superclass results to a SalesHistoryReportAggregator.
 * When a trading-day date range is set, it first adjusts the range to the period and may insert
 * rows for dates with no sales.
 */
package melvefen.database.searchers.reports.sales.time;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.SearchHelper;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SQLFunctionSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.sales.SalesHistoryQueries;
import melvefen.database.reports.sales.time.SalesHistoryReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class SalesHistoryReportSearcher extends PropertySearcher<SalesHistoryReport>
		implements TradingDayFilteredReportSearcher<SalesHistoryReport>, DateSearcher<SalesHistoryReport> {

	/**
	 * One instance is wrapped by both tradingDayRangeFilter and tradingDayDateRangeAdapter.
	 * search() checks for a value through tradingDayRangeFilter but widens and fills gaps on this
	 * filter directly.
	 */
	private DateRangeSearchFilter dateRangeSearchFilter;
	private IRangedQuerySearchFilter<Date> tradingDayRangeFilter;
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;
	private ISingleValueSearchFilter<TradingDay> tradingDayFilter;
	private MultiOptionJoinSearchFilter<ConfigShift> shiftFilter;
	private MultiOptionSearchFilter<Customer> customerFilter;
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;
	private ISingleValueSearchFilter<CustomerCategory> customerTypeFilter;
	/**
	 * Starts with a null value, which getIncludeEmptyDatesFilterValue reads as false.
	 */
	private final ISingleValueSearchFilter<Boolean> includeEmptyDatesFilter = new BooleanSearchFilter(null);
	/**
	 * search() reads this field, not the filter above, so it stays true until
	 * initIncludeEmptyDatesFilterValue or setIncludeEmptyDates changes it.
	 */
	private boolean includeEmptyDates = true;
	private PeriodReportAdapter period;
	private ObjectSearchFilter<PeriodReportAdapter.StandardPeriod> periodFilter;
	private SQLFunctionSearchFilter dayOfWeekFilter;
	private SQLFunctionSearchFilter weekFilter;
	private SQLFunctionSearchFilter monthFilter;
	private SQLFunctionSearchFilter quarterFilter;

	{
		// Each of these four filters applies its SQL period function to the trading day's date,
		// for example restricting results to one month number.
		dayOfWeekFilter = new SQLFunctionSearchFilter(SQLPeriodFunction.DAYOFWEEK, TradingDay.Properties.DATE);
		weekFilter = new SQLFunctionSearchFilter(SQLPeriodFunction.WEEK, TradingDay.Properties.DATE);
		monthFilter = new SQLFunctionSearchFilter(SQLPeriodFunction.MONTH, TradingDay.Properties.DATE);
		quarterFilter = new SQLFunctionSearchFilter(SQLPeriodFunction.QUARTER, TradingDay.Properties.DATE);
		dateRangeSearchFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP);
		// Joins through the account's trading day, so the shared date range applies to the trading
		// day each account belongs to.
		tradingDayRangeFilter = new RangeJoinSearchFilter<>(new PropertiedObject.Property[] { Account.Properties.TRADING_DAY },
				dateRangeSearchFilter);
		tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeSearchFilter);

		tradingDayFilter = Factory.createTradingDayFilter(TradingDay.Properties.ID);
		shiftFilter = new MultiOptionJoinSearchFilter<>(Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT,
				ConfigShift.Properties.ID);
		customerFilter = new MultiOptionSearchFilter<>(Account.Properties.CUSTOMER);
		salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(Account.Properties.SALES_LOCATION);
		customerTypeFilter = new ObjectJoinSearchFilter<CustomerCategory>(new PropertiedObject.Property[] { Account.Properties.CUSTOMER },
				new ObjectSearchFilter(Customer.Properties.CATEGORY));
		// Built with a null property, so it adds no query condition of its own; its value only
		// chooses the period in getPeriod.
		periodFilter = new ObjectSearchFilter<PeriodReportAdapter.StandardPeriod>(null);

	}

	public SalesHistoryReportSearcher(PeriodReportAdapter period) {
		super(SalesHistoryReport.class);
		this.period = period;
		// Only the adapter is registered for dates, not dateRangeSearchFilter or
		// tradingDayRangeFilter. periodFilter and includeEmptyDatesFilter are not registered and
		// act only through getPeriod and initIncludeEmptyDatesFilterValue.
		addSearchFilter(tradingDayFilter);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(shiftFilter);
		addSearchFilter(customerFilter);
		addSearchFilter(customerTypeFilter);
		addSearchFilter(dayOfWeekFilter);
		addSearchFilter(weekFilter);
		addSearchFilter(monthFilter);
		addSearchFilter(quarterFilter);
		addSearchFilter(salesLocationFilter);
	}

	/**
	 * Call this before search() for the Include Empty Dates choice to take effect. An unset filter
	 * turns empty dates off.
	 */
	public void initIncludeEmptyDatesFilterValue() {
		includeEmptyDates = getIncludeEmptyDatesFilterValue();
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// The query is rebuilt from getPeriod on each call, so a new Period filter value changes
		// the grouping of the next search.
		return SalesHistoryQueries.salesByPeriodQuery(getPeriod());
	}

	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return tradingDayRangeFilter;
	}

	@FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return dateRangeSearchFilter;
	}

	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	}

	@Override
	public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
		return tradingDayFilter;
	}

	@Override
	public String getDisplayableDate() {
		// Prefers the start of the trading-day range, then the selected trading day's date. If
		// neither is set, null is passed to formatDateForDisplay.
		Date date = null;
		if (tradingDayRangeFilter.hasSearchValue()) {
			date = tradingDayRangeFilter.getStart();
		} else if (tradingDayFilter.hasSearchValue()) {
			date = tradingDayFilter.getSearchValue().getDate();
		}
		return getPeriod().formatDateForDisplay(date);
	}

	public PeriodReportAdapter getPeriod() {
		// The Period filter's standard period wins over the stored field. Without a filter value
		// this returns whatever was passed to the constructor or setPeriod, which may be null.
		if (periodFilter.hasSearchValue()) {
			return periodFilter.getSearchValue().getPeriod();
		} else {
			return period;
		}

	}

	@Override
	public List<SalesHistoryReport> search() {

		// The aggregator is given this searcher, so it works from this searcher's current filters
		// and period.
		SalesHistoryReportAggregator aggregator = new SalesHistoryReportAggregator(this);

		if (getTradingDayDateRangeFilter().hasSearchValue()) {
			// Widening happens before super.search() so the query runs with the adjusted bounds.
			// insertEmptyDates then receives those same bounds.
			SearchHelper.setWidestDateRange(dateRangeSearchFilter, getPeriod());
			List<SalesHistoryReport> reports = aggregator.setOffset(super.search());
			// Gap rows are only added when a range exists, because insertEmptyDates needs the
			// bounds of dateRangeSearchFilter.
			if (includeEmptyDates) {
				reports = aggregator.insertEmptyDates(dateRangeSearchFilter, reports);
			}
			return reports;
		} else {
			// Without a date range nothing is widened and no empty dates are inserted, whatever
			// includeEmptyDates holds.
			return aggregator.setOffset(super.search());
		}
	}

	@FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 6)
	public MultiOptionSearchFilter<ConfigShift> getShiftFilter() {
		return shiftFilter;
	}

	@FilterConfig(name = "Include Empty Dates", plural = FilterConfig.Plural.Single, dataType = Boolean.class, nullAllowed = true, priority = true, sequence = 3)
	public ISingleValueSearchFilter<Boolean> getIncludeEmptyDatesFilter() {
		return includeEmptyDatesFilter;
	}

	@FilterConfig(name = "Customer", dataType = Customer.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, makerName = "Customer Details")
	public MultiOptionSearchFilter getCustomerFilter() {
		return customerFilter;
	}

	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 15)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}

	@FilterConfig(name = "Customer Category", dataType = CustomerCategory.class, plural = FilterConfig.Plural.Single, priority = false, sequence = 5)
	public ISingleValueSearchFilter<CustomerCategory> getCustomerTypeFilter() {
		return customerTypeFilter;
	}

	public boolean getIncludeEmptyDates() {
		return includeEmptyDates;
	}

	public void setIncludeEmptyDates(boolean includeEmptyDates) {
		this.includeEmptyDates = includeEmptyDates;
	}

	public SQLFunctionSearchFilter getDayOfWeekFilter() {
		return dayOfWeekFilter;
	}

	public SQLFunctionSearchFilter getWeekFilter() {
		return weekFilter;
	}

	public SQLFunctionSearchFilter getMonthFilter() {
		return monthFilter;
	}

	public SQLFunctionSearchFilter getQuarterFilter() {
		return quarterFilter;
	}

	public void setPeriod(PeriodReportAdapter value) {
		this.period = value;
	}

	/**
	 * Example: the filter never set gives false, even though the includeEmptyDates field defaults
	 * to true.
	 */
	public boolean getIncludeEmptyDatesFilterValue() {
		Boolean value = includeEmptyDatesFilter.getSearchValue();
		if (value == null) {
			return false;
		} else {
			return value.booleanValue();
		}
	}

	/**
	 * The annotation's default of Daily applies to the filter's value. The period passed to the
	 * constructor is used only while this filter holds no value.
	 */
	@FilterConfig(name = "Period", dataType = PeriodReportAdapter.StandardPeriod.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 2, defaultValue = "Daily")
	public ObjectSearchFilter<PeriodReportAdapter.StandardPeriod> getPeriodFilter() {
		return this.periodFilter;
	}
}
