/*
 * Lists the four kinds of message a customer display can show, with a String-keyed register built
 * once from values() by PersistentEnumeration when the enum loads.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CustomerDisplayMessageType
{
    Welcome,
    Farewell,
    Standby,
    Custom; 
    
    private static final Map<String, CustomerDisplayMessageType> register = PersistentEnumeration.buildRegister(values());
    public static Map<String, CustomerDisplayMessageType> getRegister() {
        return register;
    }
    
}
