package melvefen.database.queries.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import java.util.List;

import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;

public class CashdrawerReconciliationQueries {
	/**
	 * Only transactions in one of these system states are counted. Each query also requires
	 * MOVED_TRANSACTION to be null.
	 */
	private static String[] txnSystemStates = {"ACTIVE", "MOVED"};

	/**
	 * Total tips for a given drawer and shift.
	 *
	 * @param recon Shift Reconciliation
	 * @param drawer Cash drawer
	 * @return Object query
	 */
	public static ObjectQuery getSystemTips(ShiftReconciliation recon, CashDrawer drawer){
		// This is an aggregate with no grouping, so it returns a single row with a constant ID of
		// 1. SUM over no matching rows gives NULL, not 0.
		ObjectQuery query = Query.selectFunc("1 as 'ID'")
				.selectFunc("SUM("+ FinanceTransaction.Properties.TIP +") AS price")
				.wherePropertyIn(FinanceTransaction.Properties.SYSTEM_STATE, txnSystemStates)
				.isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
				.equals(FinanceTransaction.Properties.SHIFT, recon.getShift().getID())
				.equals(FinanceTransaction.Properties.CASH_DRAWER, drawer.getID());
		return query;
	}

	/**
	 * Total Cash out for a given drawer and shift.
	 *
	 * @param recon Shift Reconciliation
	 * @param drawer Cash drawer
	 * @return Object query
	 */
	public static ObjectQuery getSystemCashOut(ShiftReconciliation recon, CashDrawer drawer){
		ObjectQuery query = Query.selectFunc("1 as 'ID'")
				.selectFunc("SUM("+ FinanceTransaction.Properties.CASH_OUT +") as price")
				.isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
				.equals(FinanceTransaction.Properties.SHIFT, recon.getShift().getID())
				.equals(FinanceTransaction.Properties.CASH_DRAWER, drawer.getID())
				.wherePropertyIn(FinanceTransaction.Properties.SYSTEM_STATE, txnSystemStates);
		return query;
	}

	/**
	 * Total Skims for a given drawer and shift.
	 *
	 * @param recon Shift Reconciliation
	 * @param drawer Cash drawer
	 * @return Object Query
	 */
	public static ObjectQuery getTotalSkims(ShiftReconciliation recon, CashDrawer drawer){
		// Only active skim transactions are summed. Drawer and shift are compared as objects here,
		// while the other queries compare IDs.
		ObjectQuery query = Query.select(SkimTransaction.Properties.ID)
				.sum(SkimTransaction.Properties.AMOUNT, "price")
				.linkUsing(SkimTransaction.Properties.SKIM)
				.equals(Skim.Properties.CASH_DRAWER, drawer)
				.active(SkimTransaction.class)
				.equals(Skim.Properties.SHIFT, recon.getShift());
		return query;
	}

	/**
	 * Get Users involved in a given drawer and shift.
	 *
	 * @param recon Shift Reconciliation
	 * @param drawer Cash drawer
	 * @return Object query
	 */
	public static ObjectQuery getReconciliationUsers(ShiftReconciliation recon, CashDrawer drawer){
		// These are users with any transaction on this drawer in the shift. There is no system
		// state or moved-transaction filter, so users of other transaction states are also listed.
		ObjectQuery query = Query.select(User.class)
				.linkUsing(FinanceTransaction.Properties.USER)
				.equals(FinanceTransaction.Properties.CASH_DRAWER, drawer.getID())
				.equals(FinanceTransaction.Properties.SHIFT, recon.getShift().getID())
				.groupBy(FinanceTransaction.Properties.USER);
		return query;
	}

	/**
	 * Get system totals.
	 *
	 * @param recon Shift Reconciliation
	 * @param drawer Cash drawer
	 * @param financeUnitTypes Finance Unit types.
	 * @return Query
	 */
	public static ObjectQuery getSystemFinanceTotal(ShiftReconciliation recon,
													CashDrawer drawer, List<String> financeUnitTypes){
		// By default the total is the amount paid. When the system property is on, tips are added:
		// paid 20.00 plus tip 2.00 gives 22.00.
		String sumQuery = "SUM("+ FinanceTransaction.Properties.PAID +") as price";
		if(SystemProperty.getInstance().isReconciliationSystemTotalIncludesTips()){
			sumQuery = "SUM("+ FinanceTransaction.Properties.PAID +" + "+FinanceTransaction.Properties.TIP+") as price";
		}
		// The finance unit type filter relies on the SUB_TYPE link to finance_unit. The shift on
		// the reconciliation must be non-null.
		ObjectQuery query = Query.select("1", "ID")
				.selectFunc(sumQuery)
				.equals(FinanceTransaction.Properties.SHIFT, recon.getShift().getID())
				.wherePropertyIn(FinanceUnit.Properties.TYPE, financeUnitTypes)
				.equals(FinanceTransaction.Properties.CASH_DRAWER, drawer.getID())
				.wherePropertyIn(FinanceTransaction.Properties.SYSTEM_STATE, txnSystemStates)
				.isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
				.linkUsing(FinanceTransaction.Properties.SUB_TYPE);
		return query;
	}
}
