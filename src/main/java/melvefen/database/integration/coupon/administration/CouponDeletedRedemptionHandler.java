/*
 * Walks a list of coupon usages and, for each active usage whose coupon is reported as deleted,
 * asks the remote coupon administrator to unredeem it and logs the result. The usages, factory and
 * activation context are fixed when the object is built, and examineAccount reads them on every
 * call.
 */
package melvefen.database.integration.coupon.administration;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.CouponHandlerFactory;
import melvefen.database.inventory.coupon.CouponUnredeemer;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.coupon.SalesCouponUsage;

/**
 * Examines coupon usages, and will remove any usages from the account, if the
 * coupon has been deleted.
 *
 */
class CouponDeletedRedemptionHandler {

    private final Account account;
    private final CouponHandlerFactory factory;
    private final List<SalesCouponUsage> usages;
    private final TriggerActivationContext context;

    CouponDeletedRedemptionHandler(Account yourAccount, List<SalesCouponUsage> yourUsages, CouponHandlerFactory yourFactory, TriggerActivationContext context) {
        this.account = yourAccount;
        this.factory = yourFactory;
        this.usages = yourUsages;
        this.context = context;
    }

    void examineAccount() {
        for (SalesCouponUsage usage : usages) {
            // Only usages in the active state are checked, so an inactive usage is never sent for
            // unredemption.
            if (SystemState.ACTIVE_STATE.equals(usage.getSystemState())) {
                // A new unredeemer is taken from the factory for each usage with the shared
                // context, and only its deletion check is used here.
                CouponUnredeemer unredeemer = factory.getCouponUnredeemer(usage, context);
                if (unredeemer.hasBeenDeleted()) {
                    // The usage is wrapped in a new transaction and sent through the
                    // CouponAdministratorRemote singleton; a failure is only logged and the loop
                    // goes on to the next usage.
                    CouponTransaction txn = CouponAdministratorRemote.getInstance().unredeemCoupon(new CouponTransaction(usage), context);
                    if (txn.isSuccessful()) {
                        MelveFen.LOG.info("Unredeemed coupon usage for SalesCoupon " + usage.getCoupon().getUniqueId());
                    } else {
                        MelveFen.LOG.warn("Couldn't unredeem usage for SalesCoupon " + usage.getCoupon().getUniqueId() + " reason " + txn.getReason());
                    }
                }
            }
        }
    }
}
