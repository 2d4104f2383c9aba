/*
 * Two kinds of kiosk path, with a name-to-constant map built from PersistentEnumeration.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KioskPathType {
	KioskTable,
	KioskTakeaway;
		
	private static Map<String, KioskPathType> register;
	
	/**
	 * Built on the first call, then the same map is returned.
	 */
	public final static Map<String, KioskPathType> register(){
		if(register == null){
			register = PersistentEnumeration.buildRegister(KioskPathType.values());
		}
		return register;
	}
}
