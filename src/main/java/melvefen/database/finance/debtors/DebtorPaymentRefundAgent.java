/*
 * Refunds debtor payments. refundFinanceTransactions takes the payments off the debtor, queues
 * them as pending transactions, selects the sales they covered and adds a balancing adjustment.
 * The inherited pay() then records and settles everything. The total here is always zero, so the
 * inherited amount due is minus whatever is pending. save() marks the refunded payments' debtor
 * payments as refunded before the normal save runs.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.misc.TerminalEventLog;

public class DebtorPaymentRefundAgent extends DebtorPaymentAgent {

    private final List<FinanceTransaction> refundedTransaction = new ArrayList<FinanceTransaction>();

    public DebtorPaymentRefundAgent(AbstractDebtor theDebtor) {
        super(theDebtor);
    }

    /**
     * Adds a list of FinanceTransaction to the list of refundable transactions, and refunds it
     */
    public void refundFinanceTransactions(List<FinanceTransaction> financeTransactions, EventContext context) {
        Price total = Price.ZERO_DOLLAR;

        Set<DebtorSale> allSales = new HashSet<DebtorSale>();

        for (FinanceTransaction txn : financeTransactions) {
            // Skips payments already refunded, payments not in the ACTIVE state, and payments with
            // a negative paid amount.
            if (txn.isRefundedDebtorPayment() || !"ACTIVE".equals(txn.getSystemState()) || txn.getPaid().lessThan(Price.ZERO_DOLLAR)) {
                continue;
            }
            refundedTransaction.add(txn);

            // Only ACCOUNT payments count toward the adjustment; for example, ACCOUNT payments of
            // 20 and 15 give 35, and a debtor surcharge transaction of 35 is queued below.
            if (txn.getType().equals("ACCOUNT")) {
                total = total.add(txn.getPaid());
            }

            allSales.addAll(txn.getDebtorSales());

            getDebtor().removeDebtorPaymentsWithFinanceTransaction(txn);
            TerminalEventLog.getInst().logDebtorTransactionRefund(context, getDebtor(), txn);
            addFinanceTransaction(txn);
        }

        // A set is used, so a sale covered by several refunded payments is selected only once.
        setSelectedSales(allSales);

        // A negative total becomes a discount transaction for its absolute value.
        if (total.doubleValue() > 0) {
            FinanceTransaction transaction = DebtorAdjustmentTransaction.createDebtorSurchargeTransaction(
                    new FinanceTransactionContext(context), total);
            this.addFinanceTransaction(transaction);
        } else if (total.doubleValue() < 0) {
            total = total.multiply(-1);
            FinanceTransaction transaction = DebtorAdjustmentTransaction.createDebtorDiscountTransaction(
                    new FinanceTransactionContext(context), total);
            this.addFinanceTransaction(transaction);
        }

    }

    @Override
    public Price getTotal() {
        // With a zero total, the amount due is the negative of the pending paid amounts.
        return Price.ZERO_DOLLAR;
    }

    @Override
    public void save() {
        // Marks every DebtorPayment of each refunded transaction before the inherited save, which
        // pay() calls after settling the sales.
        for (Iterator it = refundedTransaction.iterator(); it.hasNext();) {
            FinanceTransaction tran = (FinanceTransaction) it.next();
            for (Iterator dPayIt = tran.getDebtorPayments().iterator(); dPayIt.hasNext();) {
                DebtorPayment currentDPay = (DebtorPayment) dPayIt.next();
                currentDPay.markAsRefunded();
            }
        }
        super.save();
    }

}
