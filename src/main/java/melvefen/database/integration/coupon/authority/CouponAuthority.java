/*
 * Declares the four remote coupon operations. Each takes a transaction and returns one, and each
 * can fail with RemoteException, so callers must handle remote failures.
 */
package melvefen.database.integration.coupon.authority;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.database.integration.coupon.CouponTransaction;

/**
 * Interfaccia RMI per la comunicazione con l'Authority.
 */
public interface CouponAuthority extends Remote {
    CouponTransaction requestRedeemCoupon(CouponTransaction txn) throws RemoteException;

    CouponTransaction requestUnredeemCoupon(CouponTransaction txn) throws RemoteException;

    CouponTransaction requestActivateCoupon(CouponTransaction txn) throws RemoteException;

    CouponTransaction revalidateCoupon(CouponTransaction txn) throws RemoteException;
}
