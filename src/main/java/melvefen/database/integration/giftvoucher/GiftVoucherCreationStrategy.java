/*
 * Lists whether a gift voucher is never created, created after asking, or always created, each
 * with a display description, gathered into a String-keyed register.
 */
package melvefen.database.integration.giftvoucher;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Various gift voucher creation strategies.
 * 
 */
public enum GiftVoucherCreationStrategy {
	NEVER("Never Create"), ASK("Ask to Create"), ALWAYS("Always Create");

	/**
	 * Built once from values(), so it covers every constant above.
	 */
	public static final Map<String, GiftVoucherCreationStrategy> register = PersistentEnumeration.buildRegister(values());

	private String description;

	private GiftVoucherCreationStrategy(String aDesc) {
		description = aDesc;
	}

	public String getDescription() {
		return description;
	}
}
