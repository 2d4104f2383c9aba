package melvefen.database.debtors;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.users.User;

/*
 * This is a workspace for manipulating debtor transactions. To begin, construct a
 * transaction manager and specify the main payable (eg the TableAccount). Then call
 * transferDebtorPaymentsToPayable with all debtor payments for the given debtor. To finalize,
 * either call commitChanges to perform the commit or cancelChanges to clean up and roll back.
 */
public class DebtorTransactionManager {
    
    /**
     * The payable that transferred transactions are added to and removed from.
     */
    private final Payable targetPayable;
    /**
     * For each debtor, the transactions this workspace has touched. Unsaved entries are transfers
     * in progress. Persistent entries are earlier transfers queued to go back to the debtor on
     * commit. Every key is unlocked when the manager is finalised.
     */
    private final Map<AbstractDebtor, List<FinanceTransaction>> transferMap;
    private final GuiHandler handler;
    /**
     * Set by unlockDebtors. After that, every call that runs checkFinalised throws
     * IllegalStateException.
     */
    private boolean finalised = false;

    public DebtorTransactionManager(Payable payable, GuiHandler handler) {
        this.targetPayable = payable;
        transferMap = new HashMap<AbstractDebtor, List<FinanceTransaction>>();
        this.handler = handler;
    }

    /**
     * Returns only the transactions added to the payable. Adjustments become surcharges and are
     * not returned, but they are still tracked for commit or cancel. If the debtor cannot be
     * locked, a dialog is shown, an empty list is returned and the map is left unchanged.
     */
    public List<FinanceTransaction> transferDebtorPaymentsToPayable(List<DebtorPayment> payments, AbstractDebtor debtor, EventContext context) {
        User user = context.getUser();
        checkFinalised();
        List<FinanceTransaction> txns = new ArrayList<FinanceTransaction>();

        if (!debtor.isLocked(user)) {
            // Now attempt to lock the debtor.
            if (!debtor.lock(user)) {
                handler.displayOkDialog("Debtor in use", "The debtor cannot be locked to transfer payments.");
                return txns;
            }
        }

        // The entry is created only after the lock succeeds, so every debtor in the map is one
        // this manager holds a lock on.
        if (transferMap.get(debtor) == null) {
            transferMap.put(debtor, new ArrayList<FinanceTransaction>());
        }

        for (DebtorPayment payment : payments) {
            FinanceTransaction txn = payment.getFinanceTransaction();
            txn.prepareForSave(context);
            // Non-active transactions, and payments already partly used for a sale, are reported
            // one by one and skipped. The loop carries on with the rest.
            if (!"ACTIVE".equals(txn.getSystemState()) || payment.hasDebtorSale()) {
                handler.displayOkDialog("Cannot Transfer", "The transaction on this account for "
                        + payment.getAmount() + " has been used to partly pay for another sale.");
                continue;
            }
            try {

                // The payment shows zero while its transaction sits on the payable. commitChanges
                // restores the amount from the paid value if the transfer is reverted.
                payment.setAmount(Price.ZERO_DOLLAR);

                FinanceTransaction transferredTxn = txn.transfer();
                if (transferredTxn instanceof DebtorAdjustmentTransaction) {
                    // Adjustments are applied to the payable as a surcharge instead.
                    MelveFen.LOG.warn("DebtorAdjustmentTransaction Transfer to surcharge");
                    // The paid amount is negated, so a paid value of 10.00 is applied as a
                    // surcharge of -10.00.
                    FinanceSurchargeCalculator.applySurcharge(
                            targetPayable, transferredTxn.getSubType(), 
                            transferredTxn.getPaid().negate(), new EventContext(user));
                } else {
                    txns.add(transferredTxn);
                    targetPayable.addFinanceTransaction(transferredTxn);
                }

                // Removing before adding keeps a single entry per transaction (by equals) and
                // moves it to the end.
                transferMap.get(debtor).remove(transferredTxn);
                transferMap.get(debtor).add(transferredTxn);
                
            } catch (IllegalArgumentException ex) {
                handler.displayOkDialog("Cannot Transfer", "The transaction for "+ txn.getPaid() + " cannot be transferred");
            }
        }
        return txns;
    }

    /**
     * Returns a transferred transaction back to the debtor it came from.
     * 
     * @param toReturn the transferred transaction to return
     * @param user the user performing the return
     * @return true if the transaction was returned to the debtor
     */
    public boolean returnTransactionBackOnDebtor(FinanceTransaction toReturn, User user) {
        checkFinalised();
        DebtorPayment payment = PersistenceManager.getObject(DebtorPayment.class,
                Query.select(DebtorPayment.class).equals(DebtorPayment.Properties.FINANCE_TRANSACTION, toReturn.getMovedTransaction()).toString());
        AbstractDebtor debtor = payment.getDebtor();
        if (!debtor.isActive()) {
            handler.displayOkDialog("Debtor Deleted", "The payment cannot be returned to a deleted debtor.");
            return false;
        }

        if (!debtor.isLocked(user)) {
            // Now attempt to lock the debtor.
            if (!debtor.lock(user)) {
                handler.displayOkDialog("Debtor Locked", "The debtor cannot be locked. Please stop using the debtor and try again.");
                return false;
            }
        }

        // if this is a currently processing transaction, we revert it.
        if (!isCurrentlyBeingTransferred(toReturn)) {
            // An already saved transfer is not reverted here. It is taken off the payable and
            // queued, so commitChanges reverts it and cancelChanges puts it back.
            if (transferMap.get(debtor) == null) {
                transferMap.put(debtor, new ArrayList<FinanceTransaction>());
            }
          
            // remove it from the payable so it doesn't get processed anymore.
            List<FinanceTransaction> txns = transferMap.get(debtor);
            // Prevents removing and queuing the same transaction twice.
            if (!txns.contains(toReturn)) {
                targetPayable.removeFinanceTransaction(toReturn);
                txns.add(toReturn);
            }
        } else {
            MelveFen.LOG.info("Reverting transferred transaction back to debtor :" + debtor);
            toReturn.revertTransfer();
            targetPayable.removeFinanceTransaction(toReturn);
            List<FinanceTransaction> txns = transferMap.get(debtor);
            if (txns != null) {
                txns.remove(toReturn);
                checkForSurcharge(toReturn, user);
                
                // Once the debtor has nothing left in progress, it is unlocked and dropped from
                // the map.
                if (txns.isEmpty()) {
                    debtor.unlock();
                    transferMap.remove(debtor);
                }
            }
        }
        // Both branches recompute and save the debtor's total.
        debtor.updateTotalDue();
        debtor.save();
        return true;
    }
    
    private void checkForSurcharge(FinanceTransaction removingTransaction, User user) {
        // Only a non-zero surcharge is reversed, and it uses the transaction's subtype.
        if (!removingTransaction.getSurcharge().isZero()) {
            FinanceSurchargeCalculator.removeSurcharge(targetPayable, removingTransaction.getSurcharge(),
                    new EventContext(user), removingTransaction.getSubType());
        }
    }

    /**
     * Saves unsaved transfers, reverts queued returns back onto their debtors, then unlocks every
     * debtor and finalises the manager.
     */
    public void commitChanges(EventContext context) {
        checkFinalised();

        // transaction currently being transferred has been saved to the target
        // payable.
        // The transaction that was ready for payment on the debtor needs
        // to be persisted.
        for (AbstractDebtor debtor : transferMap.keySet()) {
            for (FinanceTransaction nextTxn : transferMap.get(debtor)) {
                if (isCurrentlyBeingTransferred(nextTxn)) {
                    // Log the transfer and save the moved transaction
                    TerminalEventLog.logTransactionTransferred(nextTxn, debtor.getLabel(), targetPayable.getLabel(), context);
                    nextTxn.getMovedTransaction().saveChild();
                    
                } else {
                    // revert the change
                    FinanceTransaction originalTransaction = nextTxn.revertTransfer();
                    // Transaction was persistent, but we're removing it from the payable.
                    targetPayable.removeFinanceTransaction(nextTxn);
                    
                    TerminalEventLog.logPaymentDeleted(context, nextTxn);
                    originalTransaction.saveChild();
                    DebtorPayment payment = PersistenceManager.getObject(DebtorPayment.class,
                            Query.select(DebtorPayment.class).equals(DebtorPayment.Properties.FINANCE_TRANSACTION, originalTransaction).toString());
                    if (payment != null) {
                        payment.setAmount(originalTransaction.getPaid());
                    }
                    
                    // Runs even when no DebtorPayment matched, in which case null is passed.
                    debtor.addUnsettlePayment(payment);
                }

            }
            debtor.updateTotalDue();
            debtor.save();
        }
       
        unlockDebtors();
    }

    /**
     * Does not check finalised. Once the map has been cleared by finalising, this only sets
     * finalised again. Nothing is saved here.
     */
    public void cancelChanges() {
        for (List<FinanceTransaction> txns : transferMap.values()) {
            for (FinanceTransaction txn : txns) {
                if (isCurrentlyBeingTransferred(txn)) {
                    txn.revertTransfer();
                    targetPayable.removeFinanceTransaction(txn);
                } else {
                    // Needs to be active again.
                    txn.setSystemState("ACTIVE");
                    // Queued returns were taken off the payable by returnTransactionBackOnDebtor;
                    // this puts them back.
                    if (!targetPayable.getFinanceTransactions().contains(txn)) {
                        targetPayable.addFinanceTransaction(txn);
                    }
                }
            }
        }
        unlockDebtors();

    }

    /**
     * Unlocks every debtor in the map, including ones that were already locked by the user
     * beforehand.
     */
    private void unlockDebtors() {
        for (AbstractDebtor debtor : transferMap.keySet()) {
            debtor.unlock();
        }
        transferMap.clear();
        finalised = true;
    }

    public boolean isTransferring(DebtorPayment payment, AbstractDebtor debtor) {
        List<FinanceTransaction> txns = transferMap.get(debtor);
        if (txns != null) {
            for (FinanceTransaction nextTransfer : txns) {
                // Matches against the original transaction that each transferred entry was moved
                // from.
                if (payment.getFinanceTransaction().equals(nextTransfer.getMovedTransaction())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Is this transaction still being transferred, i.e. not yet persisted?
     * 
     * @param txn The transaction to check
     * @return true if the transaction has not been persisted
     */
    public boolean isCurrentlyBeingTransferred(FinanceTransaction txn) {
        // Being persisted is the only marker: once saved, an entry counts as a queued return
        // rather than a transfer in progress.
        return !txn.isPersistent();
    }

    void checkFinalised() {
        if (finalised) {
            throw new IllegalStateException("Cannot use a DebtorTransactionManager "
                    + "after it has been finalised. Create a new one");
        }
    }

    public Collection<AbstractDebtor> getTransferringDebtors() {
        // Live view of the map's keys; it changes as transfers proceed and is empty after
        // finalising.
        return transferMap.keySet();
    }

    /**
     * A flattened copy, so changing the returned list does not affect the map.
     */
    public List<FinanceTransaction> getTransferringTransactions() {
        List<FinanceTransaction> txns = new ArrayList<FinanceTransaction>();
        for (List<FinanceTransaction> nextTxn : transferMap.values()) {
            txns.addAll(nextTxn);
        }
        return txns;
    }

    public Payable getPayable() {
        return targetPayable;
    }
  
    public boolean isFinalised() {
        return finalised;
    }
}
