/*
 * Lists the three coupon activation strategies and builds a string-keyed register of them once,
 * when the enum loads.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CouponActivationStrategy
{
    Immediate, OnUse, Manual;

    public static final Map<String, CouponActivationStrategy> register;

    static
    {
        register = PersistentEnumeration.buildRegister(CouponActivationStrategy.values());
    }
}
