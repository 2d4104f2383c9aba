/*
 * The two account states, with a string-keyed register built once when the class loads.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum AccountState {

	OPEN, CLOSED;

	private static final Map<String, AccountState> register;

	static {
		register = PersistentEnumeration.buildRegister(values());
	}

	public static Map<String, AccountState> getRegister() {
		return register;
	}

}
