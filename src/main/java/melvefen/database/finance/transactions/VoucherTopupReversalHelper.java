/*
 * Collects gift voucher transactions to be reversed, without duplicates, and then reverses them
 * all in one pass through a voucher administrator. The RMI singleton is the default administrator.
 * Each approved reversal is added to the caller's account, and each failure is returned to the
 * caller. The pending list is emptied after every pass.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistenceManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.giftvoucher.VoucherAdministrator;
import melvefen.database.finance.giftvoucher.VoucherResponse;
import melvefen.database.sales.Account;
import melvefen.integration.voucher.VoucherAdministratorRMI;

public class VoucherTopupReversalHelper {

    private final List<GiftVoucherTransaction> transactionsToReverse;
    private VoucherAdministrator administrator;
    /**
     * The RMI singleton. It is used whenever no administrator is given, or when null is given.
     */
    private final VoucherAdministrator defaultAdmin = VoucherAdministratorRMI.getInstance();

    public VoucherTopupReversalHelper(VoucherAdministrator admin) {
        // Runs the no-argument constructor first, so the list exists before the administrator is
        // replaced.
        this();
        administrator = (admin == null) ? defaultAdmin : admin;
    }

    public VoucherTopupReversalHelper() {
        transactionsToReverse = new ArrayList<GiftVoucherTransaction>();
        administrator = defaultAdmin;
    }

    public void markForReversal(GiftVoucherTransaction toReverse) {
        // Null is ignored. Duplicates are found with contains, so the transaction's equals method
        // decides what counts as the same one.
        if (toReverse != null && !transactionsToReverse.contains(toReverse)) {
            transactionsToReverse.add(toReverse);
        }
    }

    public void cancelReversal(GiftVoucherTransaction toNotReverse) {
        if (toNotReverse != null) {
            transactionsToReverse.remove(toNotReverse);
        }
    }

    /**
     * Reverses all transactions in the reverse list
     *
     * @param account
     * @return a list of voucher responses with all the failed reversals in it.
     * A successful reversal is removed off the stack
     */
    public List<VoucherResponse> reverseAll(Account account, EventContext context) {
        // Returns null when nothing was marked, and an empty list when every reversal was
        // approved. Callers must allow for both.
        List<VoucherResponse> toReturn = transactionsToReverse.isEmpty() ? null
                : new ArrayList<VoucherResponse>();
        for (GiftVoucherTransaction transaction : transactionsToReverse) {
            // Each transaction is reloaded before its reversal, so the reversal works from the
            // saved state rather than the copy held in the list.
            transaction = PersistenceManager.reacquire(transaction);
            VoucherResponse response = doReversal(transaction, context);
            if (response != null && response.isApproved()) {
                account.addVoucherTransaction(response.getTxn());
            } else {
                if (response == null) { // failed due to connection
                    // A null response from doReversal means the administrator call failed. It is
                    // replaced with an unapproved response carrying a message, so every failure
                    // reaches the caller as a response.
                    response = new VoucherResponse(null, false, null);
                    response.setDescription("Servermate could not be contacted.");
                }
                toReturn.add(response);
            }
        }
        // The list is cleared after both approved and failed reversals, so failed ones are not
        // tried again unless they are marked again.
        transactionsToReverse.clear();
        return toReturn;
    }

    private VoucherResponse doReversal(GiftVoucherTransaction txn, EventContext context) {
        // The RMI class's reverseTransaction needs no RemoteException handler, so it is called
        // directly through a cast. Other administrators have remote failures logged and turned
        // into null.
        if (administrator instanceof VoucherAdministratorRMI) {
            return ((VoucherAdministratorRMI) administrator).reverseTransaction(txn, context);
        } else {
            try {
                return administrator.reverseTransaction(txn, context);
            } catch (RemoteException e) {
                MelveFen.LOG.error("Failed to reverse transaction via VoucherAdministrator!", e);
                return null;
            }
        }
    }

    public boolean hasReversals() {
        return !transactionsToReverse.isEmpty();
    }

    public void clear() {
        transactionsToReverse.clear();
    }

}
