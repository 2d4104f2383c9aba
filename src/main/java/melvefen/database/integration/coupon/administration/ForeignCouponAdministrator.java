/*
 * Acts as a coupon administrator that hands work to a remote service: redeem, unredeem and
 * activate go through a ForeignCouponAuthority, while redeemability checks, coupon lookups and
 * revocation call REST endpoints under the configured server location using store credentials. A
 * coupon missing locally is fetched as a synchronisation snapshot, turned into an object by a
 * lazily built creator and stored through the sync receiver. A sales coupon is stored only after
 * its inventory coupon has been resolved locally. One instance exists once init has run.
 */
package melvefen.database.integration.coupon.administration;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncReceiver;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.integration.coupon.authority.ForeignCouponAuthority;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.activation.HOTriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.users.User;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.webservice.RestHelper;

public class ForeignCouponAdministrator implements CouponAdministrator {

    /**
     * Set only by init, so getInstance returns null until init has been called.
     */
    private static ForeignCouponAdministrator instance;

    public static ForeignCouponAdministrator getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; any later call is
     * ignored, even if it passes a different authority.
     */
    public static synchronized void init(ForeignCouponAuthority theAuthority) {
        if (instance == null) {
            instance = new ForeignCouponAdministrator(theAuthority);
        }
    }
    /**
     * Passed as both timeout arguments to getResource in buildEndPoint.
     */
    private final Integer TIMEOUT = 5000;
    /**
     * Endpoint paths are relative, and buildEndPoint appends them to the server location.
     */
    private final String PATH = "synchronize/coupons/";
    private final String COUPON = PATH + "inventoryCoupon";
    private final String SALES_COUPON = PATH + "salesCoupon";
    private final String COUPONS_FOR_CUSTOMER = PATH + "couponsForCustomer";
    private final String MAY_REDEEM = PATH + "redeemAvailable";
    private final String REVOKE = PATH + "revoke";
    private final String CONTEXT = "context";
    private ForeignCouponAuthority authority;

    private ForeignCouponAdministrator(ForeignCouponAuthority auth) {
        authority = auth;
    }

    @Override
    public boolean mayBeRedeemable(CouponTransaction txn, TriggerActivationContext context) {
        Account account = context.getAccount();
        // Check that there's no mutex conflicts
        if (txn.getSalesCoupon().getInventoryCoupon().isMutEx()) {
            if (account.getCouponUsages().size() > 0) {
                for (SalesCouponUsage usage : account.getCouponUsages()) {
                    if (SystemState.ACTIVE_STATE.equals(usage.getSystemState())) {
                        return false;
                    }
                }
            }
        }
        // Otherwise the remote service decides, and isCouponActiveForeign records any denial or
        // error in txn's status.
        return isCouponActiveForeign(txn, context);
    }

    @Override
    public SalesCoupon findCoupon(String uniqueId) {
        // The coupon is looked up locally by unique id first, and the remote service is contacted
        // only when nothing matches.
        SalesCoupon coupon = PersistenceManager.getObject(SalesCoupon.class, Query.select(SalesCoupon.class).equals(SalesCoupon.Properties.UNIQUE_ID, uniqueId).toString());
        if (coupon == null) {
            RestHelper rest = new RestHelper();
            WebResource resource = buildService(SALES_COUPON, uniqueId, rest);
            try {
                SynchronisationSnapshot couponSnappy = resource.get(SynchronisationSnapshot.class);
                // The creator is made on first use before any snapshot is converted.
                initCreator();
                // Make sure the inventoryCoupon exists locally before creating the sales coupon
                Long invCouponId = (Long) couponSnappy.get(SalesCoupon.Properties.INVENTORY_COUPON.getName());
                // resolveInventoryCoupon may itself download and save the inventory coupon; if the
                // id is absent or cannot be resolved, nothing is saved and null is returned.
                if (invCouponId != null && resolveInventoryCoupon(invCouponId) != null) {
                    coupon = (SalesCoupon) creator.createFromSnapShotContent(couponSnappy);
                    if (coupon != null) {
                        saveForeignObject(coupon);
                        MelveFen.LOG.info("Saving SalesCoupon "+uniqueId);
                    }                    
                } else {
                    MelveFen.LOG.warn("Sales Coupon "+uniqueId+" cannot be saved, since inventoryCoupon doesn't exist "+invCouponId);
                }
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot contact webservice to get coupon " + uniqueId, ex);
            }
        }
        return coupon;
    }

    @Override
    public CouponTransaction redeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        // When this check fails, the authority is not called and txn is returned with whatever
        // status the check left on it.
        if (mayBeRedeemable(txn, context)) {
            try {
                // The authority works on txn directly, and an exception becomes an Error status
                // instead of being thrown.
                authority.requestRedeemCoupon(txn);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot redeem coupon:", ex);
                txn.setStatus(CouponTransaction.Status.Error, "There was an error with redeeming the coupon.");
            }
        }
        return txn;
    }

    @Override
    public CouponTransaction unredeemCoupon(CouponTransaction txn, TriggerActivationContext context) {
        // Unlike redeemCoupon, no redeemability check comes before the authority call.
        try {
            authority.requestUnredeemCoupon(txn);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot redeem coupon:", ex);
            txn.setStatus(CouponTransaction.Status.Error, "There was an error with redeeming the coupon.");
        }
        return txn;
    }

    @Override
    public SalesCoupon generateSalesCoupon(InventoryCoupon coupon, Customer customer) {
        return null;
    }

    @Override
    public List<SalesCoupon> generateBulkCoupons(InventoryCoupon coupon, int count) {
        return Collections.emptyList();
    }

    @Override
    public List<SalesCoupon> generateSalesCoupons(InventoryCoupon coupon, List<Customer> customers) {
        return new ArrayList<>();
    }

    @Override
    public List<SalesCoupon> getValidCouponsForCustomer(Customer customer) {
        RestHelper rest = new RestHelper();
        WebResource resource = buildEndPoint(COUPONS_FOR_CUSTOMER, rest);
        // The local customer id is translated with LocalIdTranslator before it is sent, and
        // storeId names this store.
        resource = rest.addParameter(resource, "customerId", new LocalIdTranslator().convertToHOId(customer.getID()).toString());
        resource = rest.addParameter(resource, "storeId", StoreGroup.getInstance().getStoreId().toString());

        List<SalesCoupon> result = null;
        try {
            // The reply is plain text of comma-separated unique ids, and each id is resolved
            // through findCoupon, which may download it; an entry is null when findCoupon could
            // not get that coupon.
            String csv = resource.accept(MediaType.TEXT_PLAIN_TYPE).get(String.class);
            List<String> uniqueIds = StringUtils.splitToList(csv, ",");
            result = new ArrayList<SalesCoupon>(uniqueIds.size());
            for (String nextId : uniqueIds) {
                result.add(findCoupon(nextId));
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot contact webservice to get foreign coupons for this customer:", ex);
        }
        // If the exception happens before result is built, an empty list is returned; if it
        // happens later, the coupons gathered so far are returned.
        return result == null ? new ArrayList<SalesCoupon>() : result;
    }

    @Override
    public boolean activateCoupon(SalesCoupon coupon) {
        CouponTransaction txn = new CouponTransaction(coupon);
        try {
            authority.requestActivateCoupon(txn);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot redeem coupon:", ex);
            txn.setStatus(CouponTransaction.Status.Error, "There was an error with redeeming the coupon.");
        }
        return txn.isSuccessful();
    }

    @Override
    public boolean revokeCoupon(SalesCoupon toRevoke, User user) {
        boolean success = false;
        RestHelper rest = new RestHelper();
        // The revoke request carries the coupon's uniqueId, the storeId and the revoking user's
        // id.
        WebResource resource = buildService(REVOKE, toRevoke.getUniqueId(), rest);
        resource = rest.addParameter(resource, "userId", user.getID().toString());
        try {
            Boolean result = resource.accept(MediaType.APPLICATION_OCTET_STREAM).get(Boolean.class);
            // Only an explicit true reply deletes the local coupon; a null or false reply, or an
            // exception, leaves it in place and returns false.
            if (result != null && result) {
                success = true;
                toRevoke.delete();
                MelveFen.LOG.info("Sales coupon has been revoked at the foreign admin");
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot contact webservice to get foreign coupons for this customer:", ex);
        }
        return success;
    }

    public InventoryCoupon resolveInventoryCoupon(long invCouponId) {
        // The inventory coupon is looked up locally by id first, and the remote service is asked
        // only when it is missing.
        InventoryCoupon coupon = PersistenceManager.getByID(invCouponId, InventoryCoupon.class);
        if (coupon == null) {
            RestHelper rest = new RestHelper();
            WebResource resource = buildEndPoint(COUPON, rest);
            resource = rest.addParameter(resource, "couponId", Long.toString(invCouponId));
            try {
                SynchronisationSnapshot couponSnap = resource.accept(MediaType.APPLICATION_OCTET_STREAM).get(SynchronisationSnapshot.class);
                if (couponSnap != null) {
                    initCreator();
                    // The snapshot is converted and saved, and then the coupon is read back by id
                    // so that the returned object is the stored one.
                    saveForeignObject(creator.createFromSnapShotContent(couponSnap));
                    MelveFen.LOG.info("Coupon has been downloaded " + invCouponId);
                    coupon = PersistenceManager.getByID(invCouponId, InventoryCoupon.class);
                    // A downloaded coupon with no triggers gets the default trigger, if one
                    // exists, and is saved again.
                    if (coupon != null && coupon.getTriggers().isEmpty()) {
                        // Add the default trigger
                        coupon.addTrigger(AbstractTrigger.getDefaultTriggerIfExists());
                        coupon.save();
                    }                
                } else {
                    MelveFen.LOG.info("Could not find inventoryCoupon of ID "+invCouponId+" from foreign host");
                }
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot interrogate foreign service for InventoryCoupon " + invCouponId, ex);
            }
        }
        return coupon;
    }

    /**
     * Builds the endpoint resource and adds the uniqueId and storeId query parameters.
     */
    private WebResource buildService(String endPoint, String couponId, RestHelper rest) {
        return addBasicParams(rest, couponId, buildEndPoint(endPoint, rest));
    }

    private WebResource buildEndPoint(String endPoint, RestHelper rest) {
        // The URL is the server location followed directly by the endpoint path, with nothing
        // placed between them.
        StringBuilder SB = new StringBuilder(HOConfig.getInstance().getServerLocation());
        SB.append(endPoint);
        WebResource resource = rest.getResource(SB.toString(), TIMEOUT, TIMEOUT);
        // Basic auth uses the store name as the user and the store id as the password.
        return resource = rest.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), StoreGroup.getInstance().getStoreId().toString());
    }

    private WebResource addBasicParams(RestHelper rest, String couponId, WebResource resource) {
        WebResource newResource = resource;
        newResource = rest.addParameter(resource, "uniqueId", couponId);
        newResource = rest.addParameter(newResource, "storeId", StoreGroup.getInstance().getStoreId().toString());
        return newResource;
    }

    /**
     * Sends the coupon's uniqueId, storeId and the sale's context values, taken from an
     * HOTriggerActivationContext that wraps the POS context, to the redeem-available endpoint.
     */
    private boolean isCouponActiveForeign(CouponTransaction txn, TriggerActivationContext posContext) {
        RestHelper rest = new RestHelper();
        WebResource resource = buildService(MAY_REDEEM, txn.getSalesCoupon().getUniqueId(), rest);
        HOTriggerActivationContext context = new HOTriggerActivationContext(posContext);
        resource = rest.addParameter(resource, "userId", Long.toString(context.getUserId()));
        resource = rest.addParameter(resource, "accountId", Long.toString(context.getAccountId()));
        resource = rest.addParameter(resource, "terminalId", Long.toString(context.getTerminalId()));
        resource = rest.addParameter(resource, "tradingDayId", Long.toString(context.getTradingDayId()));
        resource = rest.addParameter(resource, "shiftId", Long.toString(context.getShiftId()));
        resource = rest.addParameter(resource, "customerId", Long.toString(context.getCustomerId()));
        resource = rest.addParameter(resource, "dateInMillis", Long.toString(context.getDateInMillis()));
        resource = rest.addParameter(resource, "accountType", context.getAccountType());
        resource = rest.addParameter(resource, "accountSavedTotal", Double.toString(context.getAccountSavedTotal()));
        try {
            // A successful reply gives true; an unsuccessful reply copies its reason into txn as
            // Denied; a null reply or an exception marks txn as Error; every case except success
            // returns false.
            CouponTransaction returnedTxn = resource.accept(MediaType.APPLICATION_OCTET_STREAM).get(CouponTransaction.class);
            if (returnedTxn != null) {
                if (returnedTxn.isSuccessful()) {
                    return true;
                } else {
                    txn.setStatus(CouponTransaction.Status.Denied, returnedTxn.getReason());
                }
            } else {
                txn.setStatus(CouponTransaction.Status.Error, "Cannot communicate with Remote Coupon Administrator");
            }
            return false;
        } catch (Exception ex) {
            txn.setStatus(CouponTransaction.Status.Error, "Error communicationg with Remote Coupon Administrator");
            MelveFen.LOG.error("Cannot contact webservice to check if is a coupon is trigger active.", ex);
        }
        return false;
    }
    /**
     * Shared converter for downloaded snapshots, created on first use by initCreator and then
     * reused.
     */
    private PosPersistentObjectCreator creator;

    /**
     * Uses double-checked locking on this instance, so that concurrent downloads build only one
     * creator.
     */
    private void initCreator() {
        if (creator == null) {
            synchronized (this) {
                if (creator == null) {
                    creator = new PosPersistentObjectCreator(new LocalIdTranslator());
                }
            }
        }
    }

    private void saveForeignObject(PersistentObject obj) throws Exception {
        PersistentObjectSnapshot snappy = obj.getSnapshot();
        // An object that has an id but is not yet stored locally has its snapshot wrapped in a
        // SyncPersistentObjectSnapshot; other objects go to the receiver as plain snapshots.
        // Exceptions pass up to the caller.
        if (obj.getID() != null && PersistenceManager.getByID(obj.getID(), obj.getObjectType()) == null) {
            snappy = new SyncPersistentObjectSnapshot<>(snappy);
        }
        PersistenceSyncReceiver.getInstance().saveOrUpdate(snappy);
    }
}
