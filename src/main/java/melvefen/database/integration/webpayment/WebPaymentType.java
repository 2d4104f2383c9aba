package melvefen.database.integration.webpayment;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * This is more like an integration category. It defines the general type of web
 * payment system (e.g. PayPal) but the actual SystemState and technical
 * settings are defined in the WebPaymentIntegration object.
 */
public enum WebPaymentType {
	/**
	 * Stored by name in integration_type, so renaming a constant leaves existing integration rows
	 * unmatched.
	 */
	PayPal,
	BarTabPartner;

	public static final Map<String, WebPaymentType> register = PersistentEnumeration
			.buildRegister(WebPaymentType.values());
}
