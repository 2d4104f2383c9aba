package melvefen.database.integration.online;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Enum for holding the top-level definitions for the online sales channels,
 * with the key representing the xml account_source.
 */
public enum OnlineAccountSource {

	MENU_LOG("menulog"),
	I_TAKEAWAY("itakeaway"),
	EAT_NOW("eatnow"),
	MENU_MATE("menumate"),
	OPEN_ORDER("openorder");

	private final String sourceName;

	public final static Map<String, OnlineAccountSource> register = PersistentEnumeration.buildRegister(values());

	/**
	 * @param source
	 *            xml account_source to identify the incoming data.
	 */
	OnlineAccountSource(String source){
		sourceName = source;
	}


	public String getSourceName() {
		return sourceName;
	}

	public static OnlineAccountSource getForName(String name){
		// Returns null when nothing is registered under the name.
		OnlineAccountSource toReturn = register.get(name);
		return toReturn;
	}

	@Override
	public String toString() {
		// Gives the source name rather than the constant name, e.g. MENU_LOG prints as menulog.
		return sourceName;
	}

}
