/*
 * Names the three coupon kinds; ComboCoupon reports Combo.
 */
package melvefen.database.inventory.coupon;

public enum CouponType
{
    Combo, PriceAdjustment, External;
}
