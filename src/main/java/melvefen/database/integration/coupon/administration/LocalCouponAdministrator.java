/*
 * Handles the coupons defined at this site: it creates sales coupons with unique ids, persists
 * them, and passes redemption, unredemption and activation to the LocalCouponAuthority singleton.
 * mayBeRedeemable adds the account and trigger checks that need the sale's context, and
 * redeemCoupon calls it before asking the authority to count the use, so the authority's checks
 * run twice per redeem. The CouponConfig singleton supplies the integration switch and the id
 * strategy, and it records the last id issued.
 */
package melvefen.database.integration.coupon.administration;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.coupon.CouponConfig;
import melvefen.database.integration.coupon.CouponIntegrationType;
import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.integration.coupon.authority.LocalCouponAuthority;
import melvefen.database.integration.coupon.id.CouponIdGenerationStrategy;
import melvefen.database.inventory.coupon.CouponActivationStrategy;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.users.User;

/**
 * Coupon administrator for the coupons defined at this site. Coupons are made with ids from the
 * CouponConfig strategy and their transactions are decided by the LocalCouponAuthority.
 */
public class LocalCouponAdministrator implements CouponAdministrator {

    /**
     * Created lazily on the first getInstance call.
     */
    private static LocalCouponAdministrator instance;

    public static synchronized LocalCouponAdministrator getInstance() {
        if (instance == null) {
            instance = new LocalCouponAdministrator();
        }
        return instance;
    }

    private LocalCouponAdministrator() {
    }

    private LocalCouponAuthority getAuthority() {
        return LocalCouponAuthority.getInstance();
    }

    /**
     * A mutually exclusive coupon is refused when the account already holds an active coupon
     * usage, and otherwise the coupon's triggers and the authority's checks decide.
     */
    @Override
    public boolean mayBeRedeemable(CouponTransaction txn, TriggerActivationContext context) {
        Account account = context.getAccount();
        InventoryCoupon invCoupon = txn.getSalesCoupon().getInventoryCoupon();
        // With no account in the context the mutual exclusion check is skipped. Any usage in the
        // active state denies, whichever coupon that usage belongs to.
        if (invCoupon.isMutEx() && account != null) {
            for (SalesCouponUsage usage : account.getCouponUsages()) {
                if (SystemState.ACTIVE_STATE.equals(usage.getSystemState())) {
                    txn.setStatus(CouponTransaction.Status.Denied, "The coupon " + invCoupon.getLabel() + " cannot be used with other coupons");
                    return false;
                }
            }
        }
        if (!invCoupon.isActive(context)) {
            txn.setStatus(CouponTransaction.Status.Denied, "The coupon " + invCoupon.getLabel() + " does not apply to this sale");
            return false;
        }
        // The checks run on a copy so that txn stays pending for the redemption itself.
        CouponTransaction check = getAuthority().revalidateCoupon(new CouponTransaction(txn.getSalesCoupon()));
        // Only a failure is copied back; on success txn keeps the status it came in with.
        if (!check.isSuccessful()) {
            txn.setStatus(check.getStatus(), check.getReason());
        }
        return check.isSuccessful();
    }

    @Override
    public CouponTransaction redeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        // When denied, txn is returned with the status and reason set by mayBeRedeemable and
        // nothing is counted. When allowed, LocalCouponAuthority repeats its checks under its own
        // lock before adding the use and approving.
        if (mayBeRedeemable(txn, context)) {
            getAuthority().requestRedeemCoupon(txn);
        }
        return txn;
    }

    @Override
    public CouponTransaction unredeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        // No context checks run here; the authority alone decides, and it gives back at most one
        // use without going below zero.
        return getAuthority().requestUnredeemCoupon(txn);
    }

    /**
     * Returns null when coupons are disabled in the CouponConfig.
     */
    @Override
    public synchronized SalesCoupon generateSalesCoupon(InventoryCoupon coupon, Customer customer) {
        // Synchronized on this administrator so that picking a free id, saving the coupon and
        // recording it as the last seed happen as one step; two calls cannot both take an id that
        // findCoupon reported as unused.
        CouponConfig config = CouponConfig.getInstance();
        if (CouponIntegrationType.Disabled.equals(config.getIntegrationType())) {
            MelveFen.LOG.warn("Coupons are disabled, no coupon is generated for " + coupon);
            return null;
        }
        String uniqueId = nextUniqueId(config.getIdGenStrategy());
        SalesCoupon salesCoupon = new SalesCoupon(coupon, uniqueId);
        salesCoupon.setCustomer(customer);
        // Coupons with any other activation strategy are saved with no activation date; a Manual
        // one is then refused by LocalCouponAuthority until activateCoupon sets the date.
        if (CouponActivationStrategy.Immediate.equals(coupon.getActivation())) {
            salesCoupon.setActivated(new Date());
        }
        salesCoupon.save();
        // Each generated coupon rewrites and saves the config, so bulk generation saves it once
        // per coupon.
        config.setLastSeed(uniqueId);
        config.save();
        return salesCoupon;
    }

    @Override
    public List<SalesCoupon> generateBulkCoupons(InventoryCoupon coupon, int count) {
        // A negative count makes the ArrayList constructor throw IllegalArgumentException, and
        // zero yields an empty list. Coupons made here carry no customer.
        List<SalesCoupon> coupons = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            SalesCoupon salesCoupon = generateSalesCoupon(coupon, null);
            // A null means coupons are disabled; the loop stops at the first null and returns the
            // coupons made so far, possibly none.
            if (salesCoupon == null) {
                break;
            }
            coupons.add(salesCoupon);
        }
        return coupons;
    }

    @Override
    public List<SalesCoupon> generateSalesCoupons(InventoryCoupon coupon, List<Customer> customers) {
        List<SalesCoupon> coupons = new ArrayList<>(customers.size());
        // One coupon per list entry in list order, so a customer listed twice gets two coupons;
        // the same stop on null applies.
        for (Customer customer : customers) {
            SalesCoupon salesCoupon = generateSalesCoupon(coupon, customer);
            if (salesCoupon == null) {
                break;
            }
            coupons.add(salesCoupon);
        }
        return coupons;
    }

    @Override
    public boolean activateCoupon(SalesCoupon coupon) {
        // A fresh transaction is built from the coupon. The authority sets the activation date
        // only while it is unset, so activating twice keeps the first date.
        return getAuthority().requestActivateCoupon(new CouponTransaction(coupon)).isSuccessful();
    }

    /**
     * The coupon is marked deleted, so it can no longer be redeemed.
     */
    @Override
    public boolean revokeCoupon(SalesCoupon toRevoke, User user) {
        // Always reports success; the user appears only in the log message.
        toRevoke.delete();
        MelveFen.LOG.info("Sales coupon " + toRevoke.getUniqueId() + " has been revoked by " + user);
        return true;
    }

    @Override
    public SalesCoupon findCoupon(String uniqueId) {
        // Exact match on the unique id; nextUniqueId and the composite's fallback both treat a
        // null result as no coupon.
        return PersistenceManager.getObject(SalesCoupon.class, Query.select(SalesCoupon.class).equals(SalesCoupon.Properties.UNIQUE_ID, uniqueId).toString());
    }

    /**
     * The customer's active coupons that would pass the redemption checks now.
     */
    @Override
    public List<SalesCoupon> getValidCouponsForCustomer(Customer customer) {
        // Only this customer's active coupons are loaded, then the authority rechecks each one on
        // a fresh transaction. There is no context here, so the mutual exclusion and trigger
        // checks of mayBeRedeemable are not applied.
        List<SalesCoupon> coupons = PersistenceManager.getObjectList(SalesCoupon.class, Query.select(SalesCoupon.class)
            .equals(SalesCoupon.Properties.CUSTOMER, customer)
            .equals(SalesCoupon.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE).toString());
        List<SalesCoupon> valid = new ArrayList<>();
        for (SalesCoupon coupon : coupons) {
            if (getAuthority().revalidateCoupon(new CouponTransaction(coupon)).isSuccessful()) {
                valid.add(coupon);
            }
        }
        return valid;
    }

    /**
     * Draws ids from the strategy until one is not yet held by a sales coupon.
     */
    private String nextUniqueId(CouponIdGenerationStrategy strategy) {
        // A null strategy falls back to AlphaNumeric. Its 36 characters and length of 8 give 36^8,
        // about 2.8 trillion, possible ids, so the loop below seldom draws more than once.
        CouponIdGenerationStrategy theStrategy = strategy == null ? CouponIdGenerationStrategy.AlphaNumeric : strategy;
        String uniqueId = theStrategy.nextId();
        // Each draw costs one database query, and the loop ends only when an unused id comes up.
        while (findCoupon(uniqueId) != null) {
            uniqueId = theStrategy.nextId();
        }
        return uniqueId;
    }
}
