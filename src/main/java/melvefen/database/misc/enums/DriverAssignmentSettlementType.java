/*
 * Lists four settlement choices for driver assignment, each with a display string returned by
 * getType.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum DriverAssignmentSettlementType 
{
    NONE("None"),PHONE("Phone"), ONLINE("Online"),BOTH ("Both");
    
    /**
     * Null until the first getRegister call, which builds it from values() and keeps it for every
     * later call.
     */
    private static Map<String, DriverAssignmentSettlementType> register;
    
    private String type;
    
    public String getType() 
    {
        return type;
    }

    DriverAssignmentSettlementType(String type) 
    {
        this.type = type;
    }
    public static  Map<String, DriverAssignmentSettlementType> getRegister()
    {
        if (register == null)
        {
            register = PersistentEnumeration.buildRegister(values());
        }
        return register;
    }
}
