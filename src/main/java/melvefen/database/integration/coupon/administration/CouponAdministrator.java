/*
 * Contract shared by the local and foreign coupon administrators and by the composite that routes
 * between them. It extends Remote and each method declares RemoteException, so an implementation
 * can be exported over RMI and callers of the interface must handle a failed remote call.
 */
package melvefen.database.integration.coupon.administration;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.users.User;

/**
 * Creates, finds, redeems and revokes sales coupons, locally or through a remote administrator.
 */
public interface CouponAdministrator extends Remote {

    /**
     * Checks a coupon without using it; the local implementation sets a Denied status and reason
     * on txn when it refuses.
     */
    boolean mayBeRedeemable(CouponTransaction txn, TriggerActivationContext context) throws RemoteException;

    CouponTransaction redeemCoupon(CouponTransaction txn, TriggerActivationContext context) throws RemoteException;

    CouponTransaction unredeemCoupon(CouponTransaction txn, TriggerActivationContext context) throws RemoteException;

    SalesCoupon generateSalesCoupon(InventoryCoupon coupon, Customer customer) throws RemoteException;

    List<SalesCoupon> generateBulkCoupons(InventoryCoupon coupon, int count) throws RemoteException;

    List<SalesCoupon> generateSalesCoupons(InventoryCoupon coupon, List<Customer> customers) throws RemoteException;

    boolean activateCoupon(SalesCoupon coupon) throws RemoteException;

    boolean revokeCoupon(SalesCoupon toRevoke, User user) throws RemoteException;

    /**
     * Null when no coupon holds the id, which the composite relies on when it falls through to the
     * foreign side.
     */
    SalesCoupon findCoupon(String uniqueId) throws RemoteException;

    List<SalesCoupon> getValidCouponsForCustomer(Customer customer) throws RemoteException;
}
