package melvefen.database.inventory.coupon;

import melvefen.database.sales.coupon.SalesCouponUsage;

/**
 * Obtained from CouponHandlerFactory.getCouponUnredeemer for a single usage, which getHandledUsage
 * returns.
 */
public interface CouponUnredeemer
{
    SalesCouponUsage getHandledUsage();

    /**
     * @return <code>true</code> if this object deleted the usage
     */
    boolean hasBeenDeleted();
}
