package melvefen.database.queries.misc;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;

/**
 * This set of queries is attached to the trading day domain object.
 */
public class TradingDayQueries implements DomainQueries {
	
	/**
	 * The current trading day is the one referenced by system_current_info.
	 */
	public static final String GET_CURRENT_TRADING_DAY = "SELECT finance_trading_day.* FROM system_current_info, finance_trading_day WHERE system_current_info.FK_finance_trading_day = finance_trading_day.ID";

	/**
	 * Newest first, capped at 365 rows.
	 */
	public static final String GET_ALL_TRADING_DAYS = "SELECT * FROM finance_trading_day ORDER BY day DESC LIMIT 365";
	
	/**
	 * Takes two parameters, in order: the unit's external id, then the trading day ID. Ids of zero
	 * or below never match. SUM yields NULL when no rows match.
	 */
	public static final String GET_NUM_SALES = "SELECT SUM(sales_item_quantity.quantity) FROM " +
			"sales_component, " +
			"inventory_item_unit, " +
			"sales_item, " +
			"sales_account, " +
			"sales_item_quantity " +
			"WHERE " +
			"inventory_item_unit.external_id = ? AND " +
			"inventory_item_unit.external_id > 0 AND " +
			"sales_account.FK_finance_trading_day = ? AND " +
			SQL.join("sales_component", "inventory_item_unit") +
			"AND " + SQL.join("sales_component", "sales_item") +
			"AND " + SQL.join("sales_item_quantity", "sales_item") +
			"AND " + SQL.join("sales_item", "sales_account");
			
	/**
	 * The surcharge is found by matching the trading day's date to the adjustment date.
	 */
	public static final String GET_SURCHARGE_FOR_DAY = "SELECT config_price_adjustment.* FROM config_price_adjustment, finance_trading_day "+
			                                           "WHERE finance_trading_day.day = config_price_adjustment.date AND finance_trading_day.ID = ?";
	
	/**
	 * There is no WHERE clause, so every row of system_current_info is pointed at the given day.
	 */
	public static final String UPDATE_CURRENT_TRADING_DAY = "UPDATE system_current_info SET FK_finance_trading_day = ?";
	
	/**
	 * Gets the trading days between the given dates
	 * 
	 * @param start The start date
	 * @param end The end date
	 * @return Returns the list of trading days between the two given dates
	 */
	public static List<TradingDay> getTradingDaysBetweenDates(final Date start, final Date end) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(TradingDay.class);
		// If either date is null, no filter or ordering is applied, and every trading day is
		// returned.
		if (start != null && end != null) {
			// BETWEEN includes both the start date and the end date.
			oQuery.wherePropertyBetween(TradingDay.Properties.DATE, start, end, SQLDateType.DATE);
			oQuery.orderBy(TradingDay.Properties.DATE);
		}
		
		return PersistenceManager.getObjectList(TradingDay.class, oQuery.toString());
	}
	
	
	
	public static List<TradingDay> getClosedTradingDaysExStartIncEnd(final Date start, final Date end) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(TradingDay.class);
		// The start date is excluded and the end date is included. A day counts as closed only
		// when both its close date and close time are set. If either bound is null, every trading
		// day is returned, including open ones.
		if (start != null && end != null) {
			oQuery.greaterThan(TradingDay.Properties.DATE, start, SQLDateType.DATE)
					.lessThanOrEqual(TradingDay.Properties.DATE, end, SQLDateType.DATE)
					.not()
					.isNull(TradingDay.Properties.CLOSE_DATE)
					.not()
					.isNull(TradingDay.Properties.CLOSE_TIME)
					.orderBy(TradingDay.Properties.DATE);
		}
		
		return PersistenceManager.getObjectList(TradingDay.class, oQuery.toString());
	}

	/**
	 * Gets the closed trading day with the latest date value.
	 * 
	 * @return Returns the latest closed trading day, it can be null if no trading record exists
	 */
	public static TradingDay getLastClosedTradingDay() {
		ObjectQuery oQuery = new ObjectQuery();
		// A day with only one of its close fields set does not count as closed.
		oQuery.select(TradingDay.class)
				.not()
				.isNull(TradingDay.Properties.CLOSE_DATE)
				.not()
				.isNull(TradingDay.Properties.CLOSE_TIME)
				.orderByDesc(TradingDay.Properties.DATE);

		return PersistenceManager.getObject(TradingDay.class, oQuery.toString());
	}

	/**
	 * Gets the trading day based on the provided Date
	 * 
	 * @param date Trading day date value
	 * @return Returns the trading day for the provided date, or returns null if no trading day is found.
	 */
	public static TradingDay getTradingDay(final Date date) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(TradingDay.class);
		// A null date returns null without running any query.
		if (date == null)
			return null;
		
		oQuery.equals(TradingDay.Properties.DATE, date, SQLDateType.DATE);
		
		return PersistenceManager.getObject(TradingDay.class, oQuery.toString());
	}

	/**
	 * Both arguments are ignored.
	 */
	public TradingDayQueries(String query, Class<TradingDay> domainClass) {}

	/**
	 * Gets the trading day with the latest trading day previous to or on the 
	 * given date
	 * 
	 * @param relativeDate The offset date for finding a trading day previous to the given date
	 * @return Returns the trading day
	 */
	public static TradingDay getTradingDayOnOrBefore(final Date relativeDate)
	{
		return PersistenceManager.getObject(TradingDay.class,
											Query.select(TradingDay.class)
												 .lessThanOrEqual(TradingDay.Properties.DATE, relativeDate, SQLDateType.DATE)
												 .orderBy(TradingDay.Properties.DATE, true)
												 .limit(1)
												 .toString());
	}





	/**
	 * Returns the trading day (if any) that corresponds to the provided date
	 * and time.
	 *
	 * @param date Specifies the date and time the trading day must correspond
	 * to
	 * @return Returns the trading day if any found.
	 */
	public static TradingDay getTradingDayForDateAndTime(final Date date) {
		final String dateString = DateTimeUtils.getSQLTimestampFormat().format(date);

		// A closed day matches when the moment falls between its open and close timestamps, with
		// both ends included. An open day, with no close day and no close time, matches any moment
		// at or after it opened.
		final String previousDaysQuery = "'" + dateString + "' between TIMESTAMP (day, time) and TIMESTAMP (close_day, close_time)";
		final String currentDayQuery = "'" + dateString + "' >= TIMESTAMP (day, time) and (close_day is null and close_time is null) ";

		return PersistenceManager.getObject(TradingDay.class,
				Query.select(TradingDay.class)
						.whereFunction(previousDaysQuery)
						.or()
						.whereFunction(currentDayQuery)
						.toString());
	}
}
