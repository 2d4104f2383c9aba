package melvefen.database.inventory.coupon;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.signals.Signal;

/**
 * Implementations of this interface are responsible for the handling of coupons.
 */
public interface CouponRedeemer
{
    /**
     * If possible, redeems the coupon.
     *
     * @param context The context to use
     * @return If the coupon was successfully redeemed
     */
    boolean handleCouponRedemption(TriggerActivationContext context);

    /**
     * @return The signal that is fired when the redeem is done
     */
    Signal<CouponRedeemer, Boolean, ?, ?, ?> getRedeemDoneSignal();

    /**
     * @return The coupon handled by this handler
     */
    SalesCoupon getHandledCoupon();

    /**
     * @return The context for which this handler is handling coupons
     */
    TriggerActivationContext getContext();
}
