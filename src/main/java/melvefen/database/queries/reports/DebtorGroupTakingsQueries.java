/*
 * Builds a per-debtor takings summary for one shift, optionally limited to one cash drawer. It is
 * the union of three queries, over debtor sales, debtor payments and debtor adjustments. Each
 * query selects debtor, group and cash drawer, then seven numeric columns in the same order,
 * filling the columns it does not compute with 0.00 so that the union lines up by position. Each
 * query groups by debtor ID and group, so a debtor can appear in up to three rows, one from each
 * source.
 */
package melvefen.database.queries.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.physical.CashDrawer;

public abstract  class DebtorGroupTakingsQueries {
	/**
	 * Aliases for the seven numeric columns. The union takes its column names from the sales
	 * query, which uses these constants; the payments and adjustments queries hard-code some of
	 * the same names as literals.
	 */
	public static final String NETT_ADDED_COL = "added";
	public static final String NETT_PAID_COL = "paid";
	public static final String DISCOUNTED_COL = "discounted";
	public static final String SURCHARGEDED_COL = "surcharged";
	public static final String REFUNDED_SALES_COL = "refunded_sales";
	public static final String REFUNDED_PAYMENTS_COL = "refunded_payments";
	public static final String ADJUSTMENTS = "adjustments";
	
	
	/**
	 * financeShift must be non-null; a null cashDrawer covers every drawer in the shift. The three
	 * parts are unioned in the order sales, payments, adjustments.
	 */
	public static ObjectQuery getSummaryForShiftAndCashDrawer(Shift financeShift, CashDrawer cashDrawer){
		ObjectQuery querySales = getDebtorSalesForShiftAndCashDrawer(financeShift, cashDrawer);
		ObjectQuery queryPayments = getDebtorPaymentsForShiftAndCashDrawer(financeShift, cashDrawer);
		ObjectQuery queryAdjustments = getDebtorAdjustmentsForShiftAndCashDrawer(financeShift, cashDrawer);

		return querySales.union(queryPayments).union(queryAdjustments);
	}

	public static ObjectQuery getDebtorSalesForShiftAndCashDrawer(Shift financeShift, CashDrawer cashDrawer){
		// added is the sum of debtor_sale.total, and refunded_sales sums only the totals whose
		// linked sales account type is REFUND, so refunds are counted in both. For example, sales
		// of 30 and 10 where the 10 is on a REFUND account give added 40 and refunded_sales 10.
		ObjectQuery querySales = Query.
				select(DebtorSale.Properties.DEBTOR).
				select(AbstractDebtor.Properties.GROUP).
				select(DebtorSale.Properties.CASHDRAWER).
				selectFunc("SUM(debtor_sale.total) AS " + NETT_ADDED_COL).
				selectFunc("0.00 AS " + NETT_PAID_COL).
				selectFunc("0.00 AS " + DISCOUNTED_COL).
				selectFunc("0.00 AS " + SURCHARGEDED_COL).
				selectFunc("SUM(IF(sales_account.account_type = 'REFUND', debtor_sale.total, 0)) AS " + REFUNDED_SALES_COL).
				selectFunc("0.00 AS " + REFUNDED_PAYMENTS_COL).
				selectFunc("0.00 AS " + ADJUSTMENTS).
				linkUsing(DebtorSale.Properties.DEBTOR).
				linkUsing(AbstractDebtor.Properties.GROUP).
				linkUsing(DebtorSale.Properties.CASHDRAWER).
				linkUsing(DebtorSale.Properties.SALE_ACCOUNT).
				equals(DebtorSale.Properties.SHIFT,financeShift.getID());
		
				// The drawer condition is added only when a drawer is given; otherwise sales from
				// all drawers in the shift are summed.
				if(cashDrawer!=null)
				querySales.equals(DebtorSale.Properties.CASHDRAWER, cashDrawer.getID());

				querySales.groupBy(AbstractDebtor.Properties.ID).
					groupBy(AbstractDebtor.Properties.GROUP);
		
		return querySales;
	}
	public static ObjectQuery getDebtorPaymentsForShiftAndCashDrawer(Shift financeShift, CashDrawer cashDrawer){
		// paid normally adds debtor_payment.amount, but takes finance_transaction.amount_paid when
		// the payment amount is at most 0, amount_paid is positive, the type is not ACCOUNT and
		// the state is MOVED. For example, a payment amount of 0 with amount_paid 25 on a MOVED
		// non-ACCOUNT transaction adds 25. ACCOUNT transactions with positive amount_paid count as
		// discounted and negative as surcharged. Every negative amount_paid counts as
		// refunded_payments, so a negative ACCOUNT row appears in both surcharged and
		// refunded_payments.
		ObjectQuery queryPayments = Query.
				select(DebtorPayment.Properties.DEBTOR).
				select(AbstractDebtor.Properties.GROUP).
				select(DebtorPayment.Properties.CASHDRAWER).
				selectFunc(" 0.00 AS " + NETT_ADDED_COL).
				selectFunc("SUM( IF (debtor_payment.amount <= 0 AND finance_transaction.amount_paid > 0 AND finance_transaction.type <> 'ACCOUNT' AND finance_transaction.system_state = 'MOVED', finance_transaction.amount_paid, debtor_payment.amount)) AS paid").
				selectFunc("SUM( IF (finance_transaction.amount_paid > 0 AND finance_transaction.type = 'ACCOUNT', debtor_payment.amount, 0)) AS discounted").
				selectFunc("SUM( IF (finance_transaction.amount_paid < 0 AND finance_transaction.type = 'ACCOUNT', debtor_payment.amount, 0)) AS surcharged").
				selectFunc("0.00 AS " + REFUNDED_SALES_COL).
				selectFunc("SUM( IF(finance_transaction.amount_paid < 0, debtor_payment.amount, 0)) AS " + REFUNDED_PAYMENTS_COL).
				selectFunc("0.00 AS " + ADJUSTMENTS).
				linkUsing(DebtorPayment.Properties.DEBTOR).
				linkUsing(AbstractDebtor.Properties.GROUP).
				linkUsing(DebtorPayment.Properties.CASHDRAWER).
				linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION).
				equals(DebtorPayment.Properties.SHIFT,financeShift.getID());
				
				if(cashDrawer!=null)
					queryPayments.equals(DebtorPayment.Properties.CASHDRAWER, cashDrawer.getID());
				
				queryPayments.groupBy(AbstractDebtor.Properties.ID).
								groupBy(AbstractDebtor.Properties.GROUP);

		return queryPayments;
	}
	public static ObjectQuery getDebtorAdjustmentsForShiftAndCashDrawer(Shift financeShift, CashDrawer cashDrawer){
		// adjustments sums debtor_payment.amount only when the transaction type is ACCOUNT and the
		// finance unit, reached through SUB_TYPE, has type ACCOUNT and the name 'Debtor
		// Adjustment'. The payments query has no such exclusion, so these amounts also feed its
		// paid column.
		ObjectQuery queryAdjustments = Query.
				select(DebtorPayment.Properties.DEBTOR).
				select(AbstractDebtor.Properties.GROUP).
				select(DebtorPayment.Properties.CASHDRAWER).
				selectFunc(" 0.00 AS " + NETT_ADDED_COL).
				selectFunc("0.00 AS " + NETT_PAID_COL).
				selectFunc("0.00 AS " + DISCOUNTED_COL).
				selectFunc("0.00 AS " + SURCHARGEDED_COL).
				selectFunc("0.00 AS " + REFUNDED_SALES_COL).
				selectFunc("0.00 AS " + REFUNDED_PAYMENTS_COL).
				selectFunc("SUM( IF (finance_transaction.type = 'ACCOUNT' AND finance_unit.unit_type = 'ACCOUNT' AND finance_unit.Name = 'Debtor Adjustment', debtor_payment.amount, 0)) AS adjustments").
				linkUsing(DebtorPayment.Properties.DEBTOR).
				linkUsing(AbstractDebtor.Properties.GROUP).
				linkUsing(DebtorPayment.Properties.CASHDRAWER).
				linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION).
				linkUsing(FinanceTransaction.Properties.SUB_TYPE).
				equals(DebtorPayment.Properties.SHIFT,financeShift.getID());

		if(cashDrawer!=null)
			queryAdjustments.equals(DebtorPayment.Properties.CASHDRAWER, cashDrawer.getID());

		queryAdjustments.groupBy(AbstractDebtor.Properties.ID).
		         groupBy(AbstractDebtor.Properties.GROUP);

		return queryAdjustments;
	}
	
}
