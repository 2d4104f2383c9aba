/*
 * Payment integrations a kiosk can use, each with a description. It also offers a lookup map from
 * String to constant, built lazily from values() by PersistentEnumeration.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KioskIntegratedPaymentType 
{
	None("No integrated payment supported"),
	ServerMate("Integrated payments through ServerMate.");
	private final String description;
    private static Map<String, KioskIntegratedPaymentType> register; // register from String to
                //   enum object. (for 'simplified' retrieval).

    KioskIntegratedPaymentType(String description) {
        this.description = description;
    }

    public String getDescription()
    {
    	return description;
    }
    
    public final static Map<String, KioskIntegratedPaymentType> register()
    {
	    // The map is built on the first call to register() and reused after that.
	    if (register == null) {
	        // mandatory static access to 'values()' method of enum class.
	        register = PersistentEnumeration.<KioskIntegratedPaymentType> buildRegister(values());
	    }
	    return register;
	}
    
    public static Map<String, KioskIntegratedPaymentType> getRegister()
    {
       	// Returns null until register() has been called at least once.
       	return register;
    }
}
