/*
 * Holds SQL and ObjectQuery definitions for phone accounts and their deliveries, with static
 * helpers that bind parameters and run them through PersistenceManager. Driver lookups join
 * accounts to deliveries by driver, delivered flag and delivery state, limited to ACTIVE
 * deliveries. Unassigned-delivery lookups extend one shared template. The nested DeliveryFees
 * class sums delivery-surcharge adjustments over a range of shift or trading-day IDs and returns
 * the negated total as a Price.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Calendar;
import java.util.List;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.User;

public abstract class PhoneAccountQueries implements DomainQueries {

	/**
	 * Takes the delivery ID as its one parameter; results come back in creation order.
	 */
	public static final String GET_DELIVERY_ACCOUNTS = 
		"SELECT sales_account.* FROM sales_account " +
		"WHERE sales_account.FK_sales_delivery = ? " +
		"ORDER BY creation_time"; 
	
	/**
	 * Pickup accounts are open phone accounts not flagged deliverable; no parameters are bound.
	 */
	public static final String GET_CURRENT_PICKUP_ACCOUNTS = 
		"SELECT sales_account.* FROM sales_account " +
		"WHERE sales_account.account_type = 'PHONE' AND sales_account.deliverable = 0 " +
		"AND sales_account.account_state = 'OPEN'";
	
	/**
	 * Reaches the delivery's driver through the account's DELIVERY link; the driver is supplied as
	 * the query parameter.
	 */
	public static final ObjectQuery userDeliveryAccounts = 
			Query.select(Account.class)
				.linkUsing(PhoneAccount.Properties.DELIVERY)
				.equalsParam(Delivery.Properties.DRIVER);
	
	/**
	 * Parameters in order: driver ID, delivered flag, delivery state name.
	 */
	public static final String GET_USER_DELIVERY_ACCOUNT_COUNT = 
		"SELECT count(*) as value FROM sales_account, sales_delivery " +
		"WHERE sales_delivery.FK_config_user_driver = ? AND sales_account.FK_sales_delivery = sales_delivery.ID " +
		"AND sales_account.delivered = ? AND sales_delivery.delivery_state = ? AND sales_delivery.system_state = 'ACTIVE' ";
	
	public static final String GET_USER_DELIVERY_ACCOUNTS = 
		"SELECT sales_account.* FROM sales_account, sales_delivery " +
		"WHERE sales_delivery.FK_config_user_driver = ? AND sales_account.FK_sales_delivery = sales_delivery.ID " +
		"AND sales_account.delivered = ? AND sales_delivery.delivery_state = ? AND sales_delivery.system_state = 'ACTIVE' "; 
	
	/**
	 * Template for accounts with no delivery assigned, not yet delivered and deliverable, oldest
	 * first; both the string constant below and the per-type query start from it through copy().
	 */
	private static final ObjectQuery unassignedDelivery = Query.select(Account.class)
			.isNull(PhoneAccount.Properties.DELIVERY)
			.equals(PhoneAccount.Properties.DELIVERED, false)
			.equals(PhoneAccount.Properties.DELIVERABLE, "1")
			.orderBy(PhoneAccount.Properties.CREATION_DATE_TIME);
	
	public static final String GET_UNASSIGNED_DELIVERY_ACCOUNTS = unassignedDelivery.copy().toString();
	
	/**
	 * Obtains a list of unassigned delivery accounts created on a given type in the last 3 months
	 */
	public static ObjectQuery getUnassignedDeliveryAccountsForType(AccountType type){
		// The cutoff is midnight today minus 90 days, and the comparison is strictly greater, so
		// an account created exactly at that midnight is left out.
		Calendar cal = Calendar.getInstance();
		DateTimeUtils.clearTimePart(cal);
		cal.add(Calendar.DATE, -90);
		return unassignedDelivery.copy()
				.equals(PhoneAccount.Properties.ACCOUNT_TYPE, type)
				.greaterThan(PhoneAccount.Properties.CREATION_DATE_TIME, cal.getTime(), SQLDateType.TIMESTAMP);
	}
	
	public static class DeliveryFees{
	
		/**
		 * Sums the saved total value of every component whose price adjustment is a
		 * DELIVERY_SURCHARGE; a range restriction is appended after this WHERE clause.
		 */
		private static final String query_prefix = 
			"SELECT 1 as 'ID', SUM(saved_total_value) as price FROM sales_account " +
			"INNER JOIN sales_item ON sales_item.fk_sales_account = sales_account.ID " +
			"INNER JOIN sales_component ON fk_sales_item = sales_item.ID " +
			"INNER JOIN sales_price_adjustment_usage \t" +
				"ON sales_price_adjustment_usage.fk_sales_component = sales_component.ID " +
			"INNER JOIN sales_price_adjustment ON sales_price_adjustment.ID = sales_price_adjustment_usage.fk_sales_price_adjustment " +
			"INNER JOIN inventory_price_adjustment ON fk_inventory_price_adjustment = inventory_price_adjustment.ID " +
			"WHERE inventory_price_adjustment.TYPE = 'DELIVERY_SURCHARGE'";
		
		private static final String restrict_by_shift = " AND sales_account.fk_finance_shift BETWEEN ? AND ? ";
		private static final String restrict_by_trading_day = " AND sales_account.fk_finance_trading_day BETWEEN ? AND ? ";
		
		private static final String QUERY_BY_SHIFT_RANGE = query_prefix + restrict_by_shift;
		private static final String QUERY_BY_TRADING_DAY = query_prefix + restrict_by_trading_day;
		
		
		
		// Fee Generation for a shift range
		public static Price getTotalDeliveryFees(Shift start, Shift finish){
			// Both shifts must be non-null; their IDs bound the BETWEEN, so the range covers every
			// shift ID from start to finish inclusive.
			Object[] params = {start.getID(), finish.getID()};
			return getFeeFromQuery(QUERY_BY_SHIFT_RANGE, params);
		}
		public static Price getTotalDeliveryFees(Shift shift){
			// BETWEEN an ID and itself restricts the sum to that single shift.
			return getTotalDeliveryFees(shift, shift);
		}
		
		// Fee Generation for a Trading Day Range
		public static Price getTotalDeliveryFees(TradingDay start, TradingDay finish){
			// A null start or finish day becomes a null bind parameter instead of failing on
			// getID().
			Long startID = null;
			Long finishID = null;
			if (start != null){
				startID = start.getID();
			}
			if (finish != null){
				finishID = finish.getID();
			}
			Object[] params = {startID, finishID};
			return getFeeFromQuery(QUERY_BY_TRADING_DAY, params);
		}
		public static Price getTotalDeliveryFees(TradingDay day){
			return getTotalDeliveryFees(day, day);
		}
		
		private static Price getFeeFromQuery(String query, Object[] params){
			PriceReport report = PersistenceManager.getObject(PriceReport.class, query, params);
			if (report != null){
				// The summed value is negated, so a stored total of -5.00 comes back as 5.00; with
				// no report the fee is zero.
				return report.getPrice().multiply(-1);
			} else {
				return Price.ZERO;
			}
		}
		
	}
	
	public static long getUserDeliveryAccountCount(User driver){
		// A missing driver counts zero without querying; otherwise this counts delivered accounts
		// on deliveries in the RETURNED state.
		if (driver == null) return 0;
		NumberReport report = PersistenceManager.getObject(NumberReport.class,
				GET_USER_DELIVERY_ACCOUNT_COUNT,
				new Object[]{driver.getID(), true, DeliveryState.RETURNED.toString()});
		return report.getValue();
	}
	
	public static List<PhoneAccount> getUserDeliveryAccounts(User driver, boolean delivered, DeliveryState state){
		// The state must also be non-null for toString(); rows are loaded as Account and handed
		// back as a PhoneAccount list through a raw cast.
		if (driver == null) throw new IllegalArgumentException("Driver not specified.");
		return (List) PersistenceManager.getObjectList(Account.class,
				GET_USER_DELIVERY_ACCOUNTS,
				new Object[]{driver.getID(), delivered, state.toString()});
	}
	
	public static List<PhoneAccount> getReturnedDeliveryAccounts(User driver){
		return getUserDeliveryAccounts(driver, true, DeliveryState.RETURNED);
	}
	/**
	 * @return All accounts that have been assigned but not marked as delivered.
	 */
	public static List<PhoneAccount> getUndeliveredAccounts(User driver){
		return getUserDeliveryAccounts(driver, false, DeliveryState.ASSIGNED);
	}
}
