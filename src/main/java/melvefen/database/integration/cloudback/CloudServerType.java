/*
 * Lists the supported cloud server types, with a String-keyed register built from all values for
 * persistence lookups.
 */
package melvefen.database.integration.cloudback;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CloudServerType {
	RedBack, Nudge, Oorby, HumpBack, HollaBack, DiamondBack, PiggyBack, GreenBack, Hive;

	public final static Map<String, CloudServerType> register;

	static {
		register = PersistentEnumeration.buildRegister(CloudServerType.values());
	}
}
