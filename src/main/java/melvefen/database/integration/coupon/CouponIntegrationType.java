/*
 * Coupon integration modes, with a String-keyed register built from all values for persistence.
 */
package melvefen.database.integration.coupon;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CouponIntegrationType {
	Infinite, Restricted, Disabled;

	public final static Map<String, CouponIntegrationType> register;

	static {
		register = PersistentEnumeration.buildRegister(CouponIntegrationType.values());
	}
}
