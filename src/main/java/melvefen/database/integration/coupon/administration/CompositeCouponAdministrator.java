/*
 * Routes every coupon operation to one of two singleton administrators, choosing by the isLocal
 * flag of the sales or inventory coupon involved. Local coupons go to LocalCouponAdministrator and
 * the rest go to ForeignCouponAdministrator. Lookups that carry only an id or a customer ask both,
 * the local one first. init must run before getInstance returns anything but null. A non-local
 * coupon can only be handled once ForeignCouponAdministrator.init has run as well.
 */
package melvefen.database.integration.coupon.administration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.users.User;

/**
 * Hands each request to the local administrator for coupons defined at this site, and to the
 * foreign (head office) administrator for the others.
 */
public class CompositeCouponAdministrator implements CouponAdministrator {

    /**
     * Set once by init and stays null until then.
     */
    private static CompositeCouponAdministrator instance;

    public static CompositeCouponAdministrator getInstance() {
        return instance;
    }

    /**
     * Synchronized together with the null check so that concurrent callers create a single
     * instance; calling it again keeps the existing one.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new CompositeCouponAdministrator();
        }
    }

    private CompositeCouponAdministrator() {
    }

    /**
     * Not cached here; each call asks LocalCouponAdministrator, which creates its instance lazily
     * on first use.
     */
    public LocalCouponAdministrator getLocalAdministrator() {
        return LocalCouponAdministrator.getInstance();
    }

    /**
     * Null until ForeignCouponAdministrator.init has been called.
     */
    public ForeignCouponAdministrator getForeignAdministrator() {
        return ForeignCouponAdministrator.getInstance();
    }

    @Override
    public boolean mayBeRedeemable(CouponTransaction txn, TriggerActivationContext context) {
        // The flag is read from the coupon inside the transaction, so txn must carry a sales
        // coupon; the same test picks the target in each routing method below.
        if (txn.getSalesCoupon().isLocal()) {
            return getLocalAdministrator().mayBeRedeemable(txn, context);
        }
        return getForeignAdministrator().mayBeRedeemable(txn, context);
    }

    @Override
    public CouponTransaction redeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        if (txn.getSalesCoupon().isLocal()) {
            return getLocalAdministrator().redeemCoupon(txn, context);
        }
        return getForeignAdministrator().redeemCoupon(txn, context);
    }

    @Override
    public CouponTransaction unredeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        if (txn.getSalesCoupon().isLocal()) {
            return getLocalAdministrator().unredeemCoupon(txn, context);
        }
        return getForeignAdministrator().unredeemCoupon(txn, context);
    }

    @Override
    public SalesCoupon generateSalesCoupon(InventoryCoupon coupon, Customer customer) {
        // Generation routes by the inventory coupon's own flag, since no sales coupon exists yet.
        if (coupon.isLocal()) {
            return getLocalAdministrator().generateSalesCoupon(coupon, customer);
        }
        return getForeignAdministrator().generateSalesCoupon(coupon, customer);
    }

    @Override
    public List<SalesCoupon> generateBulkCoupons(InventoryCoupon coupon, int count) {
        if (coupon.isLocal()) {
            return getLocalAdministrator().generateBulkCoupons(coupon, count);
        }
        return getForeignAdministrator().generateBulkCoupons(coupon, count);
    }

    @Override
    public List<SalesCoupon> generateSalesCoupons(InventoryCoupon coupon, List<Customer> customers) {
        if (coupon.isLocal()) {
            return getLocalAdministrator().generateSalesCoupons(coupon, customers);
        }
        return getForeignAdministrator().generateSalesCoupons(coupon, customers);
    }

    @Override
    public boolean activateCoupon(SalesCoupon coupon) {
        if (coupon.isLocal()) {
            return getLocalAdministrator().activateCoupon(coupon);
        }
        return getForeignAdministrator().activateCoupon(coupon);
    }

    @Override
    public boolean revokeCoupon(SalesCoupon toRevoke, User user) {
        if (toRevoke.isLocal()) {
            return getLocalAdministrator().revokeCoupon(toRevoke, user);
        }
        return getForeignAdministrator().revokeCoupon(toRevoke, user);
    }

    /**
     * Looks the id up locally first, then at the foreign administrator when there is one.
     */
    @Override
    public SalesCoupon findCoupon(String uniqueId) {
        // A local hit wins, so when both sides hold the same id the foreign one is never asked. A
        // local miss with no foreign administrator yields null.
        SalesCoupon coupon = getLocalAdministrator().findCoupon(uniqueId);
        if (coupon == null && getForeignAdministrator() != null) {
            coupon = getForeignAdministrator().findCoupon(uniqueId);
        }
        return coupon;
    }

    @Override
    public List<SalesCoupon> getValidCouponsForCustomer(Customer customer) {
        // Copied into a new list so the foreign results can be appended without changing the list
        // the local administrator returned.
        List<SalesCoupon> coupons = new ArrayList<>(getLocalAdministrator().getValidCouponsForCustomer(customer));
        if (getForeignAdministrator() != null) {
            coupons.addAll(getForeignAdministrator().getValidCouponsForCustomer(customer));
        }
        // When both sides find nothing, the immutable empty list from Collections is returned, so
        // callers may only add to a non-empty result.
        return coupons.isEmpty() ? Collections.<SalesCoupon>emptyList() : coupons;
    }
}
