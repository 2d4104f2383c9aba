package melvefen.database.inventory.coupon;

public enum InventoryCouponTriggerType
{
    /**
     * Default trigger type, enabling the coupon.
     */
    Enable,
    /**
     * Defines the trigger as an auto generate trigger.
     */
    AutoGen
    ;
}
