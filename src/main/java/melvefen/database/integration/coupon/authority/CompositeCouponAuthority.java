/*
 * Sends each coupon request to one of two authorities, chosen by whether the coupon inside the
 * transaction reports itself as local. getAuthority makes that choice on every call, and each of
 * the four interface methods passes the transaction on unchanged and returns that authority's
 * result. There is one shared instance, and it exists only after init has run; before that,
 * getInstance returns null.
 */
package melvefen.database.integration.coupon.authority;

import java.io.Serializable;
import java.rmi.RemoteException;

import melvefen.database.integration.coupon.CouponTransaction;

/**
 * Singleton che specializza il comportamento del dispatch in base alla sede di competenza del coupon (locale/foreign)
 */
public class CompositeCouponAuthority implements CouponAuthority, Serializable {

    public static final String RemoteName = "CouponAuthRemote";

    /**
     * Stays null until init runs; later calls to init keep the existing object instead of
     * replacing it.
     */
    private static CompositeCouponAuthority instance;

    public static CompositeCouponAuthority getInstance() {
        return instance;
    }

    public static void init() {
        if(instance == null)
            instance = new CompositeCouponAuthority();
    }

    @Override
    public CouponTransaction requestRedeemCoupon(CouponTransaction txn) throws RemoteException {
        return getAuthority(txn).requestRedeemCoupon(txn);
    }

    @Override
    public CouponTransaction requestUnredeemCoupon(CouponTransaction txn) throws RemoteException {
        return getAuthority(txn).requestUnredeemCoupon(txn);
    }

    @Override
    public CouponTransaction requestActivateCoupon(CouponTransaction txn) throws RemoteException {
        return getAuthority(txn).requestActivateCoupon(txn);
    }

    @Override
    public CouponTransaction revalidateCoupon(CouponTransaction toRevalidate) throws RemoteException {
        return getAuthority(toRevalidate).revalidateCoupon(toRevalidate);
    }

    private CouponAuthority getAuthority(CouponTransaction txn) {
        // The target is chosen per transaction, so one composite instance serves both local and
        // foreign coupons.
        return txn.getSalesCoupon().isLocal() ? getLocalAuthority() : getForeignAuthority();
    }

    public LocalCouponAuthority getLocalAuthority() {
        return LocalCouponAuthority.getInstance();
    }

    public ForeignCouponAuthority getForeignAuthority() {
        return ForeignCouponAuthority.getInstance();
    }
}
