/*
 * Builds a read-only map from finance shift ID to an AccountingDebtorReport for every shift in a
 * start-to-end range. The constructor runs five grouped SQL aggregates over that range at once and
 * keeps each result as a shift-ID-to-total map. Lookups join the five maps for one shift into a
 * new report, so a shift that appears in any query appears in the key set.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.Shift;

import org.apache.commons.lang.NotImplementedException;

public class AccountingDebtorReportHashMap extends AbstractMap<Long, AccountingDebtorReport> {

	private Map<Long, Double> debtorSales = new HashMap<Long, Double>();
	private Map<Long, Double> debtorPayments = new HashMap<Long, Double>();
	private Map<Long, Double> debtorDiscounts = new HashMap<Long, Double>();
	private Map<Long, Double> debtorSurcharges = new HashMap<Long, Double>();
	private Map<Long, Double> appliedPrevTxn = new HashMap<Long, Double>();

	/**
	 * Summed debtor sale totals per shift; the range binds start and end shift IDs and BETWEEN
	 * includes both ends.
	 */
	protected static final String selectTotalDebtorSalesForShiftRange = "SELECT fk_finance_shift, SUM(total) from debtor_sale WHERE fk_finance_shift between ? AND ? GROUP BY fk_finance_shift";

	/**
	 * Debtor payments through ACTIVE transactions whose finance unit is not of type ACCOUNT.
	 */
	protected static final String selectTotalDebtorPaymentsForShiftRange = "SELECT finance_transaction.fk_finance_shift, SUM(amount) FROM debtor_payment INNER JOIN finance_transaction ON debtor_payment.fk_finance_transaction = finance_transaction.ID INNER JOIN finance_unit ON finance_transaction.fk_finance_unit = finance_unit.ID WHERE finance_transaction.system_state = 'ACTIVE' AND finance_transaction.fk_finance_shift between ? AND ?  AND finance_unit.unit_type != 'ACCOUNT' GROUP BY finance_transaction.fk_finance_shift";

	/**
	 * For ACCOUNT-type units, sums a debtor payment's amount only where the transaction's
	 * amount_paid is positive.
	 */
	protected static final String selectTotalDebtorDiscountsForShiftRange = "SELECT finance_transaction.fk_finance_shift, \tsum(IF(amount_paid > 0, amount, 0)) as discounted FROM finance_transaction INNER JOIN finance_unit ON fk_finance_unit = finance_unit.ID INNER JOIN debtor_payment on debtor_payment.FK_finance_transaction = finance_transaction.ID WHERE finance_transaction.system_state = 'ACTIVE' AND finance_transaction.fk_finance_shift between ? and ? AND finance_unit.unit_type=  'ACCOUNT' GROUP BY finance_transaction.fk_finance_shift";

	/**
	 * The mirror of the discount query: where amount_paid is negative, the payment amount is
	 * negated, so it adds up as a positive surcharge.
	 */
	protected static final String selectTotalDebtorSurchargesForShiftRange = "SELECT finance_transaction.fk_finance_shift, \tsum(IF(amount_paid < 0, debtor_payment.amount * -1, 0)) as surcharged FROM finance_transaction INNER JOIN finance_unit ON fk_finance_unit = finance_unit.ID INNER JOIN debtor_payment on debtor_payment.FK_finance_transaction = finance_transaction.ID WHERE finance_transaction.system_state = 'ACTIVE' AND finance_transaction.fk_finance_shift between ? and ? AND finance_unit.unit_type=  'ACCOUNT' GROUP BY finance_transaction.fk_finance_shift";

	/**
	 * Sums amount_paid of ACTIVE transactions that reference another finance transaction.
	 */
	protected static final String selectTotalDebtorAppPrevTxnForShiftRange = "SELECT finance_transaction.fk_finance_shift, SUM(finance_transaction.amount_paid) as appPrevTxn FROM finance_transaction WHERE finance_transaction.fk_finance_shift between ? AND ? AND finance_transaction.FK_finance_transaction IS NOT null AND finance_transaction.system_state = 'ACTIVE' GROUP BY finance_transaction.fk_finance_shift";

	/**
	 * Both shifts must be non-null, since their IDs are read for every query. All five queries run
	 * here, so building the map costs five database round trips.
	 */
	public AccountingDebtorReportHashMap(Shift startShift, Shift endShift) {
		debtorSales = getNewHashMap(startShift, endShift);
		debtorPayments = getNewHashMap(startShift, endShift);
		debtorDiscounts = getNewHashMap(startShift, endShift);
		debtorSurcharges = getNewHashMap(startShift, endShift);
		appliedPrevTxn = getNewHashMap(startShift, endShift);

		insertIntoMap(debtorSales, PersistenceManager.getPersistenceDelegate().executeQuery(selectTotalDebtorSalesForShiftRange, new Object[] { startShift.getID(), endShift.getID() }));
		insertIntoMap(debtorPayments, PersistenceManager.getPersistenceDelegate().executeQuery(selectTotalDebtorPaymentsForShiftRange, new Object[] { startShift.getID(), endShift.getID() }));
		insertIntoMap(debtorDiscounts, PersistenceManager.getPersistenceDelegate().executeQuery(selectTotalDebtorDiscountsForShiftRange, new Object[] { startShift.getID(), endShift.getID() }));
		insertIntoMap(debtorSurcharges, PersistenceManager.getPersistenceDelegate().executeQuery(selectTotalDebtorSurchargesForShiftRange, new Object[] { startShift.getID(), endShift.getID() }));
		insertIntoMap(appliedPrevTxn, PersistenceManager.getPersistenceDelegate().executeQuery(selectTotalDebtorAppPrevTxnForShiftRange, new Object[] { startShift.getID(), endShift.getID() }));
	}

	@Override
	public Set<Long> keySet() {
		// The union of all five maps' keys, so a shift with payments but no sales is still listed.
		Set<Long> keySet = new HashSet<Long>(debtorSales.size());

		keySet.addAll(debtorSales.keySet());
		keySet.addAll(debtorPayments.keySet());
		keySet.addAll(debtorDiscounts.keySet());
		keySet.addAll(debtorSurcharges.keySet());
		keySet.addAll(appliedPrevTxn.keySet());
		return keySet;
	}

	@Override
	public AccountingDebtorReport get(Object key) {
		// A null key yields null, whereas a missing numeric key still yields an all-zero report.
		if (key == null) {
			return null;
		}

		// Converts through the key's string form, so a key such as "42" finds shift 42 and a
		// non-numeric key throws NumberFormatException.
		Long keyLong = Long.valueOf(key.toString());
		return get(keyLong);
	}

	public AccountingDebtorReport get(Long ShiftID) {
		// A fresh report on each call, with amounts absent from a map passed as null and so turned
		// into zero; changes made to the returned report, such as addReport, do not carry into
		// later lookups.
		return new AccountingDebtorReport(ShiftID, debtorSales.get(ShiftID), debtorPayments.get(ShiftID), debtorDiscounts.get(ShiftID), debtorSurcharges.get(ShiftID), appliedPrevTxn.get(ShiftID));
	}

	private void insertIntoMap(Map map, Object[][] resultSet) {
		for (int i = 0; i < resultSet.length; i++) {
			// Column 0 of each row is the key and column 1 the summed value; a repeated key keeps
			// the later row.
			map.put(resultSet[i][0], resultSet[i][1]);
		}
	}

	private HashMap<Long, Double> getNewHashMap(Shift start, Shift end) {
		return new HashMap<Long, Double>();
	}

	@Override
	public int size() {
		// Rebuilds the key union on each call.
		return keySet().size();
	}

	@Override
	public Set<java.util.Map.Entry<Long, AccountingDebtorReport>> entrySet() {
		throw new NotImplementedException();
	}
}
