/*
 * Lists the two Adyen management API environments, test and production, each with its base URL.
 * The constants are collected into a register map for lookup by value.
 */
package melvefen.database.integration.adyen;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public class AdyenManagementUrlType extends PersistentEnumeration {

	public static final AdyenManagementUrlType TEST = new AdyenManagementUrlType("Test", "Test",
			"https://management-test.adyen.com/v1");

	public static final AdyenManagementUrlType PROD = new AdyenManagementUrlType("Prod", "Prod",
			"https://management-live.adyen.com/v1");

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Declared after TEST and PROD so both are built before buildRegister reads them.
	 */
	public static final Map<String, AdyenManagementUrlType> register = buildRegister(TEST, PROD);

	private AdyenManagementUrlType(final String enumValue, final String label, final String url) {
		super(enumValue, label);
		this.url = url;
	}

	public static Map<String, AdyenManagementUrlType> getRegister() {
		return register;
	}

}
