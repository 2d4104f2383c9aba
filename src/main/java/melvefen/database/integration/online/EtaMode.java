package melvefen.database.integration.online;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Enumeration for models of ETA time fetching.
 *
 */
public enum EtaMode {

	/**
	 * Each constant carries a screen label from getLabel; renaming a constant does not change the
	 * label.
	 */
	ALWAYS_ASK ("Always Ask for ETA"),
	ASK_UNPAID ("Ask for ETA only if unpaid"),
	USE_CURRENT("Always Use Current ETA");

	private String label;

	/**
	 * Statically built register for use with the persistence framework for enumerations.
	 */
	public static final Map<String,EtaMode> register = PersistentEnumeration.buildRegister(values());


	private EtaMode(String newLabel) {
		label = newLabel;
	}

	public String getLabel() {
		return label;
	}

}
