/*
 * Builds one aggregated sales query per report type that gives one row per staff member and
 * referenced entity. getBaseQuery runs the hooks in a fixed order: the initial name and fk_ref
 * selects, the total, the quantity, the subclass selects, the joins, then ordering and grouping.
 * Subclasses must supply getReferenceColumn and addSelects and may override the other hooks. The
 * constructor registers every filter and defaults the trading-day range to the current date.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.offset.DateOffsetFunctions;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.AbstractStaffSoldReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.users.User;

/**
 * Base class for staff sold reports count/total.
 * 
 * @param <T>
 *            the type of report being created.
 */
public abstract class AbstractStaffSoldReportSearcher<T extends AbstractStaffSoldReport> extends PropertySearcher<T>
		implements TradingDayFilteredReportSearcher<T> {

	/**
	 * Matches one explicit trading day through the account's trading-day column; it is returned by
	 * getTradingDayFilter.
	 */
	private final ObjectSearchFilter<TradingDay> tradingDaySearchFilter = new ObjectSearchFilter<TradingDay>(
			Account.Properties.TRADING_DAY);
	private TimeSearchFilter salesTimeFilter = new TimeSearchFilter(Account.Properties.CREATION_DATE_TIME);
	/**
	 * Joins from the account's trading day to compare the trading day's date as a timestamp. The
	 * adapter and the fixed range filter are both built on this same instance.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayRangeFilter = new RangeJoinSearchFilter<Date>(
			new PropertiedObject.Property[] { Account.Properties.TRADING_DAY }, new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP));
	/**
	 * This adapter is registered as a search filter; the wrapped range filter it is built on is
	 * never added with addSearchFilter itself.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayRangeFilter);

	/**
	 * Built on the same range filter with the END_DAY offset function; the constructor gives it
	 * the current date as its search value.
	 */
	private final FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<Date>(tradingDayRangeFilter,
			DateOffsetFunctions.END_DAY);
	private MultiOptionSearchFilter userFilter = new MultiOptionSearchFilter<User>(SalesItemQuantity.Properties.USER);
	/**
	 * Reaches the configured shift by joining the account's shift to its config shift ID.
	 */
	private MultiOptionJoinSearchFilter shiftFilter = new MultiOptionJoinSearchFilter(Account.Properties.SHIFT,
			Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(
			SalesItemQuantity.Properties.SALES_LOCATION);
	

	public AbstractStaffSoldReportSearcher(Class<T> clazz) {
		super(clazz);

		// Set a default date of today
		final Date now = new Date();
		// Start and end are the same instant by default, so a new searcher has a one-point range
		// until a caller changes it.
		tradingDayRangeFilter.setStart(now);
		tradingDayRangeFilter.setEnd(now);
		fixedRangeFilter.setSearchValue(now);

		// Filters are added only once, in this constructor; subclasses add their own filters after
		// super returns.
		addSearchFilter(salesTimeFilter);
		addSearchFilter(shiftFilter);
		addSearchFilter(userFilter);
		addSearchFilter(tradingDaySearchFilter);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(fixedRangeFilter);
		addSearchFilter(salesLocationFilter);
	}

	/**
	 * Returns the unwrapped range filter, the same object the adapter and fixed range filter were
	 * built with, so a start or end set here is seen through them.
	 */
	@Override
	@FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return tradingDayRangeFilter;
	}

	@Override
	public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
		return tradingDaySearchFilter;
	}

	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	}

	@FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
	public TimeSearchFilter getTimeFilter() {
		return salesTimeFilter;
	}

	@FilterConfig(name = "User", dataType = User.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, where = "active = 1 AND hidden = 0", order = "Surname, Firstname", priority = true, sequence = 4)
	public MultiOptionSearchFilter getUserFilter() {
		return userFilter;
	}

	@FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, priority = false, sequence = 6)
	public MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
		return shiftFilter;
	}

	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}

	public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
		return fixedRangeFilter;
	}

	@Override
	public String getDisplayableDate() {
		return DisplayHelper.getDisplayableDate(this);
	}

	/**
	 * Select hooks run before linking, and grouping comes last. Subclasses that override a hook
	 * still rely on this order; for example, the combo searcher adds its joins before calling
	 * super.addLinking.
	 */
	@Override
	protected ObjectQuery getBaseQuery() {
		final ObjectQuery query = createInitialQuery();
		addSelectTotal(query);
		addSelectQuantity(query);
		addSelects(query);
		addLinking(query);
		addOrdering(query);
		addGrouping(query);
		return query;
	}

	protected ObjectQuery createInitialQuery() {
		// The reference column is raw SQL aliased as fk_ref. addGrouping groups by the same
		// expression, so each row stands for one referenced entity per user.
		final ObjectQuery query = Query.select(User.Properties.FIRST_NAME, StaffReportColumn.FIRSTNAME.col)
				.select(User.Properties.LAST_NAME, StaffReportColumn.LASTNAME.col).selectFunc(getReferenceColumn() + " as fk_ref");
		return query;
	}

	/**
	 * Sums the saved unit price of the sales component multiplied by the quantity.
	 * 
	 * @param query
	 */
	protected void addSelectTotal(ObjectQuery query) {
		// For example, quantity rows of 2 and 1 at a saved unit price of 3.50 sum to 7.00 + 3.50 =
		// 10.50.
		query.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.TOTAL.col);
	}

	protected void addSelectQuantity(ObjectQuery query) {
		// The same two rows give a quantity of 3.
		query.sum(SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.QUANTITY.col);
	}

	protected abstract String getReferenceColumn();

	protected void addOrdering(ObjectQuery query) {
		query.orderBy(User.Properties.FIRST_NAME).orderBy(User.Properties.LAST_NAME);
	}

	protected void addGrouping(ObjectQuery query) {
		// The rows group by user ID, not by name, so two staff members who share a name still get
		// separate rows.
		query.groupBy(getReferenceColumn()).groupBy(User.Properties.ID);
	}

	protected abstract void addSelects(ObjectQuery query);

	protected void addLinking(ObjectQuery query) {
		// Joins the sales item quantity to its user and its sales line item, and the sales
		// component to its sales item. Subclasses add the joins that reach their reference entity.
		query.linkUsing(SalesItemQuantity.Properties.USER).linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesComponent.Properties.SALES_ITEM);
	}

}
