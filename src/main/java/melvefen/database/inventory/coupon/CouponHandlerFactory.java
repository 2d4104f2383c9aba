package melvefen.database.inventory.coupon;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;

/**
 * Each handler is made for one coupon or usage, together with the TriggerActivationContext it
 * works in.
 */
public interface CouponHandlerFactory
{
    /**
     * @param coupon  The coupon to get the handler for
     * @param context The activation context for the coupon
     * @return A {@link CouponRedeemer} which is able to handle the redemption for the given coupon
     */
    CouponRedeemer getCouponRedeemer(SalesCoupon coupon, TriggerActivationContext context);

    /**
     * @param usage   The coupon usage to unredeem.
     * @param context The context to use to unredeem it
     * @return A {@link CouponUnredeemer} which is able to unredeem the given usage
     */
    CouponUnredeemer getCouponUnredeemer(SalesCouponUsage usage, TriggerActivationContext context);
}
