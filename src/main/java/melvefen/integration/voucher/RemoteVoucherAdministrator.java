/*
 * Forwards every VoucherAdministrator call to one delegate held in a static field. Because of
 * this, any instance of this class, including the public static one, acts on whatever
 * administrator was registered through setVoucherAdmin. Each method passes its arguments and its
 * result straight through, so registration must happen before the first call is forwarded.
 */
package melvefen.integration.voucher;

import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.giftvoucher.VoucherAdministrator;
import melvefen.database.finance.giftvoucher.VoucherResponse;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.sales.SalesLineItem;

public class RemoteVoucherAdministrator implements VoucherAdministrator {
    public static final String REMOTE_NAME = "VoucherAdminRemote";
    /**
     * Shared by all instances and read by every forwarding method. While it is null, each of those
     * methods throws NullPointerException.
     */
    private static VoucherAdministrator admin;
    public static final RemoteVoucherAdministrator instance = new RemoteVoucherAdministrator();

    /**
     * Stores the argument only when no delegate is set yet or the same object is passed again.
     * Once a non-null delegate is held, a call with a different one is ignored without notice. A
     * null argument is stored only while the field is still null.
     */
    public static void setVoucherAdmin(VoucherAdministrator yourAdmin) {
        if (admin == null || admin == yourAdmin) {
            admin = yourAdmin;
        }
    }

    public RemoteVoucherAdministrator() {
    }

    /**
     * Forwarding example: getVoucher("A") returns exactly what the delegate's getVoucher("A")
     * returns, and any RemoteException the delegate throws passes up unchanged.
     */
    @Override
    public GiftVoucher getVoucher(String UUID) throws RemoteException {
        return admin.getVoucher(UUID);
    }

    @Override
    public GiftVoucher resyncVoucher(String UUID) throws RemoteException {
        return admin.resyncVoucher(UUID);
    }

    @Override
    public VoucherResponse createVoucher(String UUID, boolean forceCreate) throws RemoteException {
        return admin.createVoucher(UUID, forceCreate);
    }

    @Override
    public VoucherResponse topupVoucher(GiftVoucherTransaction txn, EventContext context) throws RemoteException {
        return admin.topupVoucher(txn, context);
    }

    @Override
    public VoucherResponse redeemVoucher(GiftVoucherTransaction txn, FinanceTransactionContext context, boolean ignoreExpiry) throws RemoteException {
        return admin.redeemVoucher(txn, context, ignoreExpiry);
    }

    /**
     * Overload that carries the sale's line items. Each redeem form calls the matching overload on
     * the delegate and passes the ignoreExpiry flag as given.
     */
    @Override
    public VoucherResponse redeemVoucher(GiftVoucherTransaction txn, FinanceTransactionContext context, boolean ignoreExpiry, List<SalesLineItem> items) throws RemoteException {
        return admin.redeemVoucher(txn, context, ignoreExpiry, items);
    }

    @Override
    public VoucherResponse cancelTransaction(GiftVoucherTransaction txn, EventContext context) throws RemoteException {
        return admin.cancelTransaction(txn, context);
    }

    @Override
    public Integer getVoucherDefaultExpiryPeriod(String UUID) throws RemoteException {
        return admin.getVoucherDefaultExpiryPeriod(UUID);
    }

    @Override
    public VoucherResponse generateVoucher(GiftVoucherConfiguration config) throws RemoteException {
        return admin.generateVoucher(config);
    }

    /**
     * The same list reference received here is handed to the delegate, and nothing is returned to
     * the caller.
     */
    @Override
    public void confirmTransactions(List<GiftVoucherTransaction> voucherTxns) throws RemoteException {
        admin.confirmTransactions(voucherTxns);
    }

    @Override
    public VoucherResponse reverseTransaction(GiftVoucherTransaction txn, EventContext context) throws RemoteException {
        return admin.reverseTransaction(txn, context);
    }

    /**
     * Returns the delegate's answer, so it reports on the registered delegate rather than on this
     * object alone. With no delegate set, it throws instead of returning false.
     */
    @Override
    public boolean ping() throws RemoteException {
        return admin.ping();
    }
}
