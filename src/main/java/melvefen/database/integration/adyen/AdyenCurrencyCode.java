/*
 * Defines the fixed set of currencies supported for Adyen payments, each paired with the terminal
 * API sync endpoint used for that currency. The six instances are built once as constants and
 * gathered into a register map. Callers look codes up through that register, or list their labels
 * through getValues.
 */
package melvefen.database.integration.adyen;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdyenCurrencyCode extends PersistentEnumeration {

	/**
	 * AUD and NZD share one regional endpoint, USD has its own, and EUR, GBP and SAR share the
	 * remaining endpoint; the enum value and the label are the same code.
	 */
	public static final AdyenCurrencyCode AUD = new AdyenCurrencyCode("AUD", "AUD",
			"https://terminal-api-live-au.adyen.com/sync");

	public static final AdyenCurrencyCode NZD = new AdyenCurrencyCode("NZD", "NZD",
			"https://terminal-api-live-au.adyen.com/sync");

	public static final AdyenCurrencyCode EUR = new AdyenCurrencyCode("EUR", "EUR",
			"https://terminal-api-live.adyen.com/sync");

	public static final AdyenCurrencyCode GBP = new AdyenCurrencyCode("GBP", "GBP",
			"https://terminal-api-live.adyen.com/sync");

	public static final AdyenCurrencyCode SAR = new AdyenCurrencyCode("SAR", "SAR",
			"https://terminal-api-live.adyen.com/sync");

	public static final AdyenCurrencyCode USD = new AdyenCurrencyCode("USD", "USD",
			"https://terminal-api-live-us.adyen.com/sync");

	private String url;

	public String getUrl() {
		return url;
	}

	/**
	 * Each code is a single shared static instance, so a URL set here is seen everywhere that code
	 * is used.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Builds a new list on each call from the register's values, so changes to the returned list
	 * do not touch the register.
	 */
	public static List<String> getValues() {
		List<String> values = new ArrayList<String>();
		for (AdyenCurrencyCode currencyCode : register.values()) {
			values.add(currencyCode.getLabel());
		}
		return values;
	}

	/**
	 * Declared after the six constants so that, under static initialisation order, all of them
	 * already exist when buildRegister runs.
	 */
	public static final Map<String, AdyenCurrencyCode> register = buildRegister(AUD, NZD, GBP, EUR, SAR, USD);

	private AdyenCurrencyCode(final String enumValue, final String label, final String url) {
		super(enumValue, label);
		this.url = url;
	}

	public static Map<String, AdyenCurrencyCode> getRegister() {
		return register;
	}
}
