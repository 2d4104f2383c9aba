/*
 * Lists the driver tracking integrations; configs store the chosen constant by name, and register
 * maps name strings back to constants.
 */
package melvefen.database.integration.drivertracking;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum DriverTrackingType {
	YELLO,
	RADARO;
	
	public static final Map<String, DriverTrackingType> register = PersistentEnumeration.buildRegister(values());

}
