/*
 * Deprecated set of three modes, with a String-keyed register built from all values by
 * PersistentEnumeration.buildRegister.
 */
package melvefen.database.integration.online;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

@Deprecated
public enum OnlineIntegrationMode
{
	NONE,	// disabled
	PRINT_ONLY,
	FULL;
	
	public static final Map<String, OnlineIntegrationMode> register = PersistentEnumeration.buildRegister(values());
}
