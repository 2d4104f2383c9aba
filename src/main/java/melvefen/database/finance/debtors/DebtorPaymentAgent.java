/*
 * Collects payments against a debtor's selected sales and applies them when pay() runs. Payments
 * wait in a pending list, and removing one moves it to a removed list so that pay() can later
 * reverse or discard it. The total is the amount still due on the selected sales less the debtor's
 * unsettled payments. The amount paid is the sum of the pending payments, and the paid state
 * follows the difference between the two. pay() records each pending payment on the debtor,
 * settles the selected sales and saves, then handles removed transactions, using a
 * DebtorPaymentRefundAgent to reverse persisted EFTPOS ones.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.PayableHelper;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.ExportTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.misc.TerminalEventLog;

public class DebtorPaymentAgent extends AbstractDelegatingDebtorAgent implements DebtorAgent, Payable {

    /**
     * Pending payments, entered but not yet applied to the debtor; pay() empties this list.
     */
    private List<FinanceTransaction> localFinanceTransactions = new ArrayList<FinanceTransaction>();
    /**
     * Transactions taken out of the pending list, kept so that pay() can reverse or delete them
     * and so that their EFTPOS dockets are still reported.
     */
    private List<FinanceTransaction> removedFinanceTransactions = new ArrayList<FinanceTransaction>();


    public DebtorPaymentAgent(AbstractDebtor newDebtor) {
        // Without an explicit list, the agent works on all of the debtor's unpaid sales.
        this(newDebtor, newDebtor.getUnpaidSales());

    }
    
    public DebtorPaymentAgent(AbstractDebtor newDebtor, List<DebtorSale> useTheseSales) {
        super(newDebtor);
        setSelectedSales(useTheseSales);
    }
    


    @Override
    public void addFinanceTransaction(FinanceTransaction transaction) {
        localFinanceTransactions.add(transaction);
        // Re-adding a transaction that was removed cancels its removal, so it will not be reversed
        // or deleted later.
        removedFinanceTransactions.remove(transaction);
    }

    @Override
    public boolean allowsPayingIntoCredit() {
        return true;
    }

    @Override
    public Price getDue() {
        return getDue(0.01);
    }

    @Override
    public Price getDue(double roundAmt) {
        // Due is the total minus the amount paid; for example, a total of 60 with 70 paid gives
        // -10, which getPaidState reports as CREDIT.
        return getTotal().subtract(getPaid());
    }

    @Override
    public List<FinanceTransaction> getFinanceTransactions() {
        return localFinanceTransactions;
    }

    @Override
    public Price getPaid() {
        Price paid = new Price(0.0, 0.01);
        List<FinanceTransaction> payments = getFinanceTransactions();
        for (FinanceTransaction payment : payments) {
            paid = paid.add(payment.getPaid());
        }
        return paid;
    }

    @Override
    public Payable.PaidState getPaidState() {

        // A positive amount due is NOT_PAID, a negative one is CREDIT, and exactly zero is PAID.
        if (getDue().greaterThan(Price.ZERO_DOLLAR)) {
            return NOT_PAID;
        } else if (getDue().lessThan(Price.ZERO_DOLLAR)) {
            return CREDIT;
        }

        return PAID;
    }

    @Override
    public Price getTendered() {
        Price tendered = Price.ZERO_DOLLAR;
        List payments = getFinanceTransactions();
        for (Iterator it = payments.iterator(); it.hasNext();) {
            FinanceTransaction payment = (FinanceTransaction) it.next();
            tendered = new Price(tendered.doubleValue() + payment.getTendered().doubleValue(), 0.01);
        }
        return tendered;
    }

    @Override
    public Price getTotal() {
        // Example: selected sales with 50 and 30 still due, and 20 of unsettled debtor payments,
        // give a total of 60.
        Price total = Price.ZERO_DOLLAR;
        for (Iterator salesIt = getSelectedSales().iterator(); salesIt.hasNext();) {
            DebtorSale sale = (DebtorSale) salesIt.next();
            total = total.add(sale.getDue());
        }
        return total.subtract(getDebtor().getTotalUnsettledPayments());
    }

    @Override
    public void pay() {

        // Each pending transaction becomes a debtor payment for its full paid amount and is logged
        // against its terminal and user.
        for (FinanceTransaction tran : getFinanceTransactions()) {
            getDebtor().addPayment(tran, tran.getPaid());
            TerminalEventLog.getInst().logDebtorTransaction(new EventContext(tran.getTerminal(), tran.getUser()), getDebtor(), tran);
        }

        // Cleared before settling, so a second pay() call does not record the same payments again.
        localFinanceTransactions.clear();
        
        

        getDebtor().settleSales(getSelectedSales());
        save();
        // Runs last, after the payments and the settlement above have been saved.
        saveRemovedTransactions();
    }
    
    public void saveRemovedTransactions() {
        if (removedFinanceTransactions.size() > 0) {
            
            // The refund agent starts with the debtor's unpaid sales selected, but
            // refundFinanceTransactions later replaces that selection with the sales the refunded
            // payments covered.
            DebtorPaymentRefundAgent agent = new DebtorPaymentRefundAgent(getDebtor());
            
            List<FinanceTransaction> toReverse = new ArrayList<FinanceTransaction>();
            
            for (FinanceTransaction txn : removedFinanceTransactions) {
                // Active persisted EFTPOS payments get a reversal transaction and are refunded;
                // active ones that were never persisted are only marked DELETED and saved; every
                // other transaction is prepared and deleted.
                if (txn instanceof EftposTransaction && txn.isActive()) {
                    if (txn.isPersistent()) {
                        EftposTransaction reversal = ((EftposTransaction) txn).createReverseTransaction();
                        agent.addFinanceTransaction(reversal);
                        toReverse.add(txn);
                    } else {
                        txn.setSystemState("DELETED");
                        txn.saveChild();
                    }
                } else {
                    txn.prepareForSave(new EventContext(txn.getTerminal(), txn.getUser()));
                    txn.deleteChild();
                }
            }
            
            if (toReverse.size() > 0) {
                // The user of the first reversed transaction is used for the whole refund, and the
                // reversals added above go through pay() together with the refunded originals.
                agent.refundFinanceTransactions(toReverse, new EventContext(toReverse.get(0).getUser()));
                agent.pay();
            }
            
            
        }
    }
    
    

    @Override
    public void removeFinanceTransaction(FinanceTransaction toRemove) {
        // Only transactions in the pending list can be removed; any other transaction throws, and
        // the removed list is left unchanged.
        if (!localFinanceTransactions.remove(toRemove)) {
            throw new IllegalStateException("Attempt to remove finance transaction that is not in the list of local finance transactions");
        } else {
        	removedFinanceTransactions.add(toRemove);
        }
    }

    @Override
    public boolean isPaidModifiable() {
        return true;
    }

    public void addExportTransaction(Price amount, EventContext context) {
        FinanceTransaction tran = new ExportTransaction(amount, new FinanceTransactionContext(context, null));
        this.addFinanceTransaction(tran);
    }

    @Override
    public List<FinanceTransactionDocket> getEftposDockets() {
        List<FinanceTransactionDocket> dockets = PayableHelper.getEftposDockets(localFinanceTransactions);
        // Removed transactions are included so that dockets stay available for EFTPOS payments
        // that were taken out.
        dockets.addAll(PayableHelper.getEftposDockets(removedFinanceTransactions));
        return dockets;
    }

    @Override
    public boolean hasEftposDockets() {
        return PayableHelper.hasEftposDockets(localFinanceTransactions) || PayableHelper.hasEftposDockets(removedFinanceTransactions);
    }

}
