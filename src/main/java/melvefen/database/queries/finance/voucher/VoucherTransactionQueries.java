/*
 * Builds queries over gift voucher transactions and sorts each row by the sign of its amount and
 * by whether it references a transaction it reverses: positive without a reference is a top-up,
 * negative without one is a redeem, negative with one is a top-up reversal, and positive with one
 * is a redeem reversal. The shift-level totals start from a private base query that sums the
 * amounts of active, authorised rows for one shift. Public variants add sign, reversal and
 * terminal filters on top of that base. Two getters run a shift query through PersistenceManager
 * into a PriceReport and fall back to zero. The day-of-week queries each fill one of four named
 * sum columns and select 0.0 for the other three, so all four yield the same columns.
 */
package melvefen.database.queries.finance.voucher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import melvefen.database.finance.Shift;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import static melvefen.database.finance.giftvoucher.GiftVoucherTransaction.Properties;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.searchers.reports.dailysummary.DailySummaryDayOfWeekSplitter;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

public class VoucherTransactionQueries implements DomainQueries
{
	/**
	 * Top-ups are positive amounts with no reversed-transaction reference. The base query already
	 * limits rows to the shift and to those with an auth ID.
	 */
	public static ObjectQuery getQueryOfVoucherTopupsSum(Shift shift)
	{
		ObjectQuery instance = getSumOfVoucherTransactions(shift);
		instance.greaterThan(Properties.AMOUNT, Price.ZERO_DOLLAR);
		instance.isNull(Properties.REVERSED_VOUCHER_TRANSACTION);
		return instance;
	}
	
	/**
	 * A top-up reversal is a negative amount that references the transaction it undoes. Requiring
	 * that reference keeps plain redeems, which are also negative, out of this total.
	 */
	public static ObjectQuery getQueryOfVoucherTopupReversalsSum(Shift shift){
		ObjectQuery instance = getSumOfVoucherTransactions(shift);
		instance.lessThan(Properties.AMOUNT, Price.ZERO_DOLLAR);
		instance.not().isNull(Properties.REVERSED_VOUCHER_TRANSACTION); 
		return instance;
	}
	
	/**
	 * A positive amount together with a reversed-transaction reference marks the undoing of a
	 * redeem. The reference is what separates it from an ordinary top-up.
	 */
	public static ObjectQuery getQueryOfVoucherRedeemReversalsSum(Shift shift){
		ObjectQuery instance = getSumOfVoucherTransactions(shift);
		instance.greaterThan(Properties.AMOUNT, Price.ZERO_DOLLAR);
		instance.not().isNull(Properties.REVERSED_VOUCHER_TRANSACTION);
		return instance;
	}
	
	/**
	 * Selects whole active transactions whose reversed-transaction reference is the given one,
	 * which means any reversal recorded against it. It does not sum anything.
	 */
	public static ObjectQuery getReversalForVoucherTxn(GiftVoucherTransaction voucherTransaction){
		ObjectQuery instance = Query.select(GiftVoucherTransaction.class)
				.active(GiftVoucherTransaction.class);
		instance.equals(Properties.REVERSED_VOUCHER_TRANSACTION, voucherTransaction);
		return instance;
	}
	
	/**
	 * Redeems are negative amounts that reverse nothing. The negative amounts with a reference are
	 * counted separately as top-up reversals.
	 */
	public static ObjectQuery getQueryOfVoucherRedeemsSum(Shift shift)
	{
		ObjectQuery instance = getSumOfVoucherTransactions(shift);
		instance.lessThan(Properties.AMOUNT, Price.ZERO_DOLLAR);
		instance.isNull(Properties.REVERSED_VOUCHER_TRANSACTION);
		return instance;
	}
	
	/**
	 * Uses the drawer-scoped base, so only voucher rows linked to a finance transaction for this
	 * drawer and shift are counted.
	 */
	public static ObjectQuery getQueryOfVoucherRedeemsSum(CashDrawer drawer, Shift shift)
	{
		ObjectQuery instance = getQueryOfVoucherSum(drawer, shift);
		instance.lessThan(Properties.AMOUNT, Price.ZERO_DOLLAR);
		instance.isNull(Properties.REVERSED_VOUCHER_TRANSACTION);
		return instance;
	}
	
	/**
	 * Narrows the shift's top-up total to one terminal. Each call builds its base through
	 * Query.select, so the terminal filter is added to a new query object.
	 */
	public static Object getQueryOfVoucherPurchasesSum(Terminal terminal, Shift shift)
	{
		ObjectQuery instance = getQueryOfVoucherTopupsSum(shift).equals(Properties.TERMINAL, terminal);
		return instance;
	}
	
	public static ObjectQuery getQueryOfVoucherTopupReversalsSum(Terminal terminal, Shift shift){
		ObjectQuery instance = getQueryOfVoucherTopupReversalsSum(shift).equals(Properties.TERMINAL, terminal);
		return instance;
	}
	
	public static ObjectQuery getQueryOfVoucherRedeemReversalsSum(Terminal terminal, Shift shift){
		ObjectQuery instance = getQueryOfVoucherRedeemReversalsSum(shift).equals(Properties.TERMINAL, terminal);
		return instance;
	}

	private static ObjectQuery getQueryOfVoucherSum(CashDrawer drawer, Shift shift)
	{
		// Selects the transaction ID under the alias "ID" and, below, sums the amount as "price".
		// These are the same aliases that the shift base uses.
		ObjectQuery query = Query.select(Properties.ID, "ID").active(GiftVoucherTransaction.class);
		// The drawer and shift filters are on the linked finance transaction's properties, not on
		// the voucher row's own. Grouping by both gives one summed row per shift and drawer pair.
		query.linkUsing(Properties.FINANCE_TRANSACTION).sum(Properties.AMOUNT, "price").equals(
				FinanceTransaction.Properties.CASH_DRAWER, drawer).equals(FinanceTransaction.Properties.SHIFT, shift)
				.not().isNull(Properties.AUTH_ID).groupBy(FinanceTransaction.Properties.SHIFT)
				.groupBy(FinanceTransaction.Properties.CASH_DRAWER);
		return query;
	}
	
	private static ObjectQuery getSumOfVoucherTransactions(Shift shift){
		// The shift is aliased "ID" and the sum "price". The getters below read the first result
		// of such a query as a PriceReport.
		ObjectQuery voucherTransactions = Query.select(Properties.SHIFT, "ID").active(GiftVoucherTransaction.class);
		voucherTransactions.sum(Properties.AMOUNT,"price");
		voucherTransactions.equals(Properties.SHIFT, shift);
		// Rows without an auth ID are left out of every total built on this base.
		voucherTransactions.not().isNull(Properties.AUTH_ID);
		// Because the query filters on a single shift, grouping by shift yields at most one row.
		voucherTransactions.groupBy(Properties.SHIFT);
		return voucherTransactions;
	}
	
	public static Price getSumOfVoucherRedeems(Shift shift)
	{ 
		// The query is passed in its string form. A null report, as when no rows match, is
		// returned as Price.ZERO_DOLLAR instead of null.
		PriceReport priceReport = PersistenceManager.getObject(PriceReport.class,
				VoucherTransactionQueries.getQueryOfVoucherRedeemsSum(shift).toString());
		
		return priceReport != null ? priceReport.getPrice() : Price.ZERO_DOLLAR;
	}
	
	/**
	 * Works the same way as getSumOfVoucherRedeems, but over the positive, non-reversal rows.
	 */
	public static Price getSumOfVoucherTopups(Shift shift){
		PriceReport priceReport = PersistenceManager.getObject(PriceReport.class,
				VoucherTransactionQueries.getQueryOfVoucherTopupsSum(shift).toString());
		
		return priceReport != null ? priceReport.getPrice() : Price.ZERO_DOLLAR;
	}
	
	public static ObjectQuery getTopupsSumByDaysOfWeek(DailySummaryReportParameters params)
	{
		// The day-of-week column comes from SQL that DailySummaryDayOfWeekSplitter generates over
		// the report's start and end. The TradingDay link supplies the trading day it splits on.
		// An auth ID that is empty is excluded as well as a null one.
		ObjectQuery query = Query.select(Properties.ID).select(Properties.CREATION_DATE)
				.selectFunc(new DailySummaryDayOfWeekSplitter(params)
				.generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
				.sum(Properties.AMOUNT,"topups")
				.select(0.0,"redeems")
				.select(0.0,"topup_reversals")
				.select(0.0,"redeem_reversals")
				.active(GiftVoucherTransaction.class)
				.greaterThan(Properties.AMOUNT, Price.ZERO_DOLLAR)
				.not().isNull(Properties.GIFT_VOUCHER)
				.not().isNull(Properties.AUTH_ID)
				.not().isStringEmpty(Properties.AUTH_ID)
				.isNull(Properties.REVERSED_VOUCHER_TRANSACTION)
				.linkUsing(TradingDay.Properties.ID, Properties.TRADING_DAY);
				// A null or empty sales-location selection adds no filter, so every location
				// counts. Otherwise only rows whose sales location is among the chosen options are
				// summed.
				if(!(params.getSalesLocationsFilter().getSelectedOptions() == null || params.getSalesLocationsFilter().getSelectedOptions().isEmpty())){
					query = query.wherePropertyIn(Properties.SALES_LOCATION, 
							params.getSalesLocationsFilter().getSelectedOptions());
				}
				// Grouping by the "day_of_week" alias gives one row per weekday present in the
				// data.
				query = query.groupBy("day_of_week");
		return query;
	}
	
	public static ObjectQuery getRedeemsSumByDaysOfWeek(DailySummaryReportParameters params) {
		// Unlike the top-up version, redeems must also have a finance transaction that is present
		// and active, and that transaction is joined by its ID.
		ObjectQuery query = Query.select(Properties.ID).select(Properties.CREATION_DATE)
				.selectFunc(new DailySummaryDayOfWeekSplitter(params)
				.generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
				.sum(Properties.AMOUNT,"redeems")
				.select(0.0,"topups")
				.select(0.0,"topup_reversals")
				.select(0.0,"redeem_reversals")
				.active(GiftVoucherTransaction.class)
				.active(FinanceTransaction.class)
				.lessThan(Properties.AMOUNT, Price.ZERO_DOLLAR)
				.not().isNull(Properties.GIFT_VOUCHER)
				.not().isNull(Properties.AUTH_ID)
				.not().isStringEmpty(Properties.AUTH_ID)
				.not().isNull(Properties.FINANCE_TRANSACTION)
				.isNull(Properties.REVERSED_VOUCHER_TRANSACTION)
				.linkUsing(TradingDay.Properties.ID, Properties.TRADING_DAY)
				.linkUsing(Properties.FINANCE_TRANSACTION,FinanceTransaction.Properties.ID);
		if(params.getSalesLocationsFilter().getSelectedOptions() != null &&
				params.getSalesLocationsFilter().getSelectedOptions().size() != 0){
			query = query.wherePropertyIn(Properties.SALES_LOCATION,params.getSalesLocationsFilter().getSelectedOptions());
		}
		query = query.groupBy("day_of_week");
		return query;
	}
	
	public static ObjectQuery getTopupReversalsSumByDaysOfWeek(DailySummaryReportParameters params) {
		// Top-up reversals are negative amounts with a reversed-transaction reference. No
		// finance-transaction link is required here, which matches the top-ups query.
		ObjectQuery query = Query.select(Properties.ID).select(Properties.CREATION_DATE)
				.selectFunc(new DailySummaryDayOfWeekSplitter(params)
				.generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
				.sum(Properties.AMOUNT,"topup_reversals")
				.select(0.0,"topups")
				.select(0.0,"redeems")
				.select(0.0,"redeem_reversals")
				.active(GiftVoucherTransaction.class)
				.lessThan(Properties.AMOUNT, Price.ZERO_DOLLAR)
				.not().isNull(Properties.GIFT_VOUCHER)
				.not().isNull(Properties.AUTH_ID)
				.not().isStringEmpty(Properties.AUTH_ID)
				.not().isNull(Properties.REVERSED_VOUCHER_TRANSACTION)
				.linkUsing(TradingDay.Properties.ID, Properties.TRADING_DAY);
		if(params.getSalesLocationsFilter().getSelectedOptions() != null &&
				params.getSalesLocationsFilter().getSelectedOptions().size() != 0){
			query = query.wherePropertyIn(Properties.SALES_LOCATION,params.getSalesLocationsFilter().getSelectedOptions());
		}
		query = query.groupBy("day_of_week");
		return query;
	}
	
	public static ObjectQuery getRedeemReversalsSumByDaysOfWeek(DailySummaryReportParameters params) {
		// Redeem reversals are positive amounts with a reversed-transaction reference. Like
		// redeems, they require an active linked finance transaction.
		ObjectQuery query = Query.select(Properties.ID).select(Properties.CREATION_DATE)
				.selectFunc(new DailySummaryDayOfWeekSplitter(params)
				.generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
				.sum(Properties.AMOUNT,"redeem_reversals")
				.select(0.0,"topups")
				.select(0.0,"redeems")
				.select(0.0,"topup_reversals")
				.active(GiftVoucherTransaction.class)
				.active(FinanceTransaction.class)
				.greaterThan(Properties.AMOUNT, Price.ZERO_DOLLAR)
				.not().isNull(Properties.GIFT_VOUCHER)
				.not().isNull(Properties.AUTH_ID)
				.not().isStringEmpty(Properties.AUTH_ID)
				.not().isNull(Properties.FINANCE_TRANSACTION)
				.not().isNull(Properties.REVERSED_VOUCHER_TRANSACTION)
				.linkUsing(TradingDay.Properties.ID, Properties.TRADING_DAY)
				.linkUsing(Properties.FINANCE_TRANSACTION,FinanceTransaction.Properties.ID);
		if(params.getSalesLocationsFilter().getSelectedOptions() != null &&
				params.getSalesLocationsFilter().getSelectedOptions().size() != 0){
			query = query.wherePropertyIn(Properties.SALES_LOCATION,
					params.getSalesLocationsFilter().getSelectedOptions());
		}
		query = query.groupBy("day_of_week");
		return query;
	}
		
	/**
	 * Asks for one active, non-reversal transaction of the given voucher, sorted by expiry date
	 * and then expiry time, latest first.
	 */
	public static ObjectQuery getTopupTxnWithLatestExpiryDate(GiftVoucher entity) {
		ObjectQuery query = Query.select(GiftVoucherTransaction.class)
				.equals(Properties.GIFT_VOUCHER, entity)
				.active(GiftVoucherTransaction.class)
				.greaterThan(Properties.ACCOUNT, Price.ZERO_DOLLAR)
				.isNull(Properties.REVERSED_VOUCHER_TRANSACTION)
				.limit(1)
				.orderByDesc(Properties.EXPIRY_DATE)
				.orderByDesc(Properties.EXPIRY_TIME);
		
		return query;
	}
}
