/*
 * Client-side front for coupon administration on a terminal that forwards each CouponAdministrator
 * call to a remote administrator and caches the reference it gets back. Most calls first look that
 * reference up lazily through resolve, and any exception from a forwarded call drops the cache so
 * a later call looks it up again. Failures become fallback values instead of exceptions: false,
 * null, an empty list, or an Error status on the transaction. Redemption adds a local step once
 * the remote side accepts: a CouponRedeemer from the handler factory does the work and reports
 * back through gotRedeemDone, which rolls back on failure and re-emits redeemDone. The class is a
 * singleton, and getInstance returns null until init has run.
 */
package melvefen.database.integration.coupon.administration;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.CouponHandlerFactory;
import melvefen.database.inventory.coupon.CouponRedeemer;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.queries.inventory.coupon.InventoryCouponQueries;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class CouponAdministratorRemote implements CouponAdministrator {

    /**
     * Emitted by gotRedeemDone with the redeemer's completion flag, on success and on failure
     * alike.
     */
    public final Signal<Boolean, ?, ?, ?, ?> redeemDone = Signals.createSignal(Boolean.class, "success");
    /**
     * Created only by init; null before that.
     */
    private static CouponAdministratorRemote instance;
    /**
     * Cached remote administrator. Null means it has not been looked up yet or was dropped after a
     * failed call; resolve fills it on next use.
     */
    private CouponAdministrator remoteAdmin;
    private final GuiHandler gui;

    /**
     * Supplies the local CouponRedeemer. While it is null, handleRedemption refuses, so a remote
     * redemption is rolled back.
     */
    private CouponHandlerFactory handlerFactory;

    public static CouponAdministratorRemote getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; a GUI handler passed on later calls is ignored.
     */
    public static void init(GuiHandler gui) {
        if (instance == null) {
            instance = new CouponAdministratorRemote(gui);
        }
    }

    private CouponAdministratorRemote(GuiHandler guiHandler) {
        gui = guiHandler;
    }

    public synchronized void setHandlerFactory(CouponHandlerFactory newFactory) {
        handlerFactory = newFactory;
    }

    /**
     * Lets same-package code inject an administrator, so resolve skips the lookup.
     */
    synchronized void setRemoteAdministration(CouponAdministrator admin) {
        this.remoteAdmin = admin;
    }

    synchronized CouponAdministrator getRemoteAdministrator() {
        resolve();
        return remoteAdmin;
    }

    /**
     * Looks up the administrator under the name CouponAdminRemote at the server terminal's
     * address, and only when none is cached. Returns whether one is now available. Lookup errors
     * are logged and leave the field null, so callers fall back to their defaults.
     */
    private synchronized boolean resolve() {
        if (remoteAdmin == null) {
            try {
                remoteAdmin = (CouponAdministrator) SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(), "CouponAdminRemote", 11100);
            } catch (RemoteException e) {
                MelveFen.LOG.error("Cannot retrieve Coupon Admin from ServerMate", e);
            } catch (NotBoundException e) {
                MelveFen.LOG.error("Cannot retrieve Coupon Admin from ServerMate, Not shared?", e);
            }
        }

        return remoteAdmin != null;
    }

    @Override
    public boolean mayBeRedeemable(CouponTransaction txn, TriggerActivationContext context) {
        // A false result covers both a coupon that is not redeemable and an administrator that
        // cannot be reached.
        if (resolve()) {
            try {
                return remoteAdmin.mayBeRedeemable(txn, context);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot test for redemption of coupon, remoteAdmin might be down", ex);
                remoteAdmin = null;
            }
        }
        return false;
    }

    @Override
    public CouponTransaction redeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        // Starts as the caller's transaction, so every error path sets its status on the object
        // that is returned.
        CouponTransaction theTxn = txn;
        if (resolve()) {
            try {
                theTxn = remoteAdmin.redeemCoupon(txn, context);
                // Only a remote success leads to local handling. An unsuccessful transaction falls
                // through to the dialog at the end, which shows the remote reason.
                if (theTxn.isSuccessful()) {
                    // Local redemption runs after the remote side has recorded the redemption. A
                    // local refusal is therefore undone remotely, using a fresh transaction for
                    // the same coupon.
                    if (handleRedemption(txn, context)) {
                        TerminalEventLog.logCouponUsage(txn.getSalesCoupon(), true, context);
                        return theTxn;
                    } else {
                        // Couldn't redeem
                        MelveFen.LOG.warn("Cannot redeem coupon");
                        handleCannotRedeem(theTxn, "Coupon redemption failed. Please see logs");

                        CouponTransaction unTxn = new CouponTransaction(theTxn.getSalesCoupon());
                        remoteAdmin.unredeemCoupon(unTxn, context);
                    }
                }
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot Redeem coupon, remoteAdmin might be down", ex);
                theTxn.setStatus(CouponTransaction.Status.Error, "Cannot redeem coupon. Remote Coupon Administration might be down");
                remoteAdmin = null;
            }
        } else {
            theTxn.setStatus(CouponTransaction.Status.Error, "The remote coupon administration cannot be reached.");
        }
        // Reached on every path except the success return. It shows the transaction's own reason,
        // and after a local refusal it follows the dialog already shown.
        handleCannotRedeem(theTxn, null);
        return theTxn;
    }

    @Override
    public SalesCoupon generateSalesCoupon(InventoryCoupon coupon, Customer customer) {
        if (resolve()) {
            try {
                return remoteAdmin.generateSalesCoupon(coupon, customer);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot create a new SalesCoupon, remoteAdmin might be down", ex);
                remoteAdmin = null;
            }
        }
        return null;
    }

    @Override
    public List<SalesCoupon> generateBulkCoupons(InventoryCoupon coupon, int count) {
        if (resolve()) {
            try {
                return remoteAdmin.generateBulkCoupons(coupon, count);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot batch create sales coupons, remoteAdmin might be down", ex);
                remoteAdmin = null;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<SalesCoupon> generateSalesCoupons(InventoryCoupon coupon, List<Customer> customers) {
        if (resolve()) {
            try {
                return remoteAdmin.generateSalesCoupons(coupon, customers);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot batch create sales coupons, remoteAdmin might be down", ex);
                remoteAdmin = null;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public boolean activateCoupon(SalesCoupon coupon) {
        if (resolve()) {
            try {
                return remoteAdmin.activateCoupon(coupon);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot activate coupon, remoteAdmin might be down", ex);
                remoteAdmin = null;
            }
        }
        return false;
    }

    @Override
    public boolean revokeCoupon(SalesCoupon toRevoke, User user) {
        // Uses the cached reference without calling resolve. If nothing is cached yet, the
        // resulting exception is caught and the method returns false.
        try {
            return remoteAdmin.revokeCoupon(toRevoke, user);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot revoke coupon, remoteAdmin might be down", ex);
            remoteAdmin = null;
        }
        return false;
    }

    @Override
    public CouponTransaction unredeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        CouponTransaction theTxn = txn;
        try {
            theTxn = remoteAdmin.unredeemCoupon(theTxn, context);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot Unredeem coupon, remoteAdmin might be down", ex);
            theTxn.setStatus(CouponTransaction.Status.Error, "Remote Coupon Administration cannot be contacted.");
            remoteAdmin = null;
        }

        // Only on success is the reversal logged and a persisted usage record from the returned
        // transaction deleted. The log entry uses the caller's coupon.
        if (theTxn.isSuccessful()) {
            TerminalEventLog.logCouponUsage(txn.getSalesCoupon(), false, context);
            if (theTxn.getCouponUsage() != null && theTxn.getCouponUsage().isPersistent()) {
                theTxn.getCouponUsage().deleteChild();
            }
        }
        return theTxn;
    }

    @Override
    public SalesCoupon findCoupon(String uniqueId) {
        try {
            if (resolve()) {
                return remoteAdmin.findCoupon(uniqueId);
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot find coupon of id :" + uniqueId + ", remoteAdmin might be down", ex);
            remoteAdmin = null;
        }
        return null;
    }

    @Override
    public List<SalesCoupon> getValidCouponsForCustomer(Customer customer) {
        try {
            if (resolve()) {
                return remoteAdmin.getValidCouponsForCustomer(customer);
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot find coupons for customer " + customer + ", remoteAdmin might be down", ex);
            remoteAdmin = null;
        }
        return Collections.emptyList();
    }

    /**
     * Returns false without redeeming when the context has no account or no factory is set.
     * Otherwise it connects gotRedeemDone before starting the redeemer, so a completion signalled
     * during handleCouponRedemption is not missed.
     */
    private boolean handleRedemption(CouponTransaction txn, TriggerActivationContext context) {
        if (context.getAccount() == null) { // no account set? illegal coupon redemption
            MelveFen.LOG.error("No account was associated with the coupon");

            return false;
        }

        if (handlerFactory == null) {
            MelveFen.LOG.error("No coupon handler factory has been set.");
            return false;
        }

        CouponRedeemer handler = handlerFactory.getCouponRedeemer(txn.getSalesCoupon(), context);
        // The link is made by method name, so renaming gotRedeemDone or changing its parameters
        // breaks it.
        handler.getRedeemDoneSignal().connect(this, "gotRedeemDone");
        return handler.handleCouponRedemption(context);
    }

    private void handleCannotRedeem(CouponTransaction txn, String alternateReason) {
        // A non-null alternateReason replaces the transaction's reason. The text is wrapped in
        // html tags.
        gui.displayOkDialog("Cannot Redeem Coupon", "<html>" + (alternateReason == null ? txn.getReason() : alternateReason) + "</html>");
    }

    /**
     * Disconnects first, so each redeemer reports once. Any value other than Boolean.TRUE,
     * including null, counts as failure: the coupon is unredeemed with a new transaction built
     * from the redeemer's coupon and context.
     */
    public void gotRedeemDone(CouponRedeemer handler, Boolean complete) {
        handler.getRedeemDoneSignal().disconnect(this);
        if (!Boolean.TRUE.equals(complete)) {
            unredeemCoupon(new CouponTransaction(handler.getHandledCoupon()), handler.getContext());
        }
        redeemDone.emit(complete);
    }

    /**
     * Copies the account's coupon usages into a new list and examines them on a separate thread,
     * so the caller is not blocked and later changes to the account's list do not reach the
     * worker. No thread starts when there are no usages.
     */
    public void accountSaved(TriggerActivationContext context) {
        final List<SalesCouponUsage> usages = context.getAccount().getCouponUsages();
        if (!usages.isEmpty()) {
            final CouponDeletedRedemptionHandler unredeemer = new CouponDeletedRedemptionHandler(context.getAccount(), new ArrayList<SalesCouponUsage>(usages), handlerFactory, context);
            Thread runner = new Thread(new Runnable() {
                @Override
                public void run() {
                    unredeemer.examineAccount();
                }
            });
            runner.start();
        }
    }

    /**
     * Walks the auto-generate coupon definitions in query order and stops at the first one that is
     * active for this context and that the remote side generates. It prints that coupon and
     * returns a one-element list, or null when nothing is generated. The customer comes from the
     * context, or from its account when the context has none.
     */
    public List<SalesCoupon> accountClosed(TriggerActivationContext context) {
        //find account coupons to generate
        ObjectQuery query = InventoryCouponQueries.getAutoGenCoupons();
        List<InventoryCoupon> coupons = PersistenceManager.getObjectList(InventoryCoupon.class, query.toString());
        List<SalesCoupon> generated = new ArrayList<>();
        for (InventoryCoupon coupon : coupons) {
            if (coupon.isAutoGenActive(context)) {
                SalesCoupon salesCoupon = generateSalesCoupon(coupon, context.getCustomer() == null ? context.getAccount().getCustomer() : context.getCustomer());
                if (salesCoupon != null) {
                    generated.add(salesCoupon);
                    printCoupon(context, salesCoupon);
                    return generated;
                }
            }
        }
        return null;
    }

    /**
     * A print failure is only logged; the success dialog appears only after the docket was
     * printed.
     */
    private void printCoupon(TriggerActivationContext context, SalesCoupon salesCoupon) {
        try {
            DocketProcessor.printCouponDocket(salesCoupon, context);
            showCouponPrintSuccessDialog(salesCoupon);
        } catch (IOException e) {
            MelveFen.LOG.error("Couldn't print coupon " + salesCoupon.getLabel() + " reason " + e.getMessage());
        }
    }

    private void showCouponPrintSuccessDialog(SalesCoupon salesCoupon) {
        if (gui != null)
            gui.displayOkDialog(salesCoupon.getLabel() + " coupon has been generated for this order. Retrieve the coupon from docket printer.", "New Coupon Generated!");
    }
}
