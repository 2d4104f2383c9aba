package melvefen.database.integration.giftvoucher;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Enum representing integration types for Gift Vouchers.
 * Currently there is POS or HIVE.
 * 
 */
public enum GiftVoucherIntegrationType {

	POS("Single-Site"),
	/**
	 * Constant names are mixed case (POS, Hive); refer to them exactly as written.
	 */
	Hive("Multi-Site (Hive)");

	/**
	 * Built once from values() when the enum class initialises.
	 */
	public static final Map<String, GiftVoucherIntegrationType> register = PersistentEnumeration.buildRegister(values());
	
	/** label for us on screen */
	private String label;
	
	private GiftVoucherIntegrationType(String label) {
		this.label = label;
	}
	
	/** Label for use on screen */
	public String getLabel() {
		return label;
	}
	
}
