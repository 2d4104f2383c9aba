/*
 * Three kinds of kiosk placement, each with a fixed description, plus a name-to-constant map built
 * from PersistentEnumeration.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KioskType {
    TableLocked("Assigned to a particular table, usually in a fixed mount"),
    Freestanding("Represents a freestanding, walk-up-to kiosk"),
    Mobile("A kiosk that has no fixed address, such as a home pc, laptop or mobile device");
    
    private final String description;
    
    KioskType(String yourDescription){
        description = yourDescription;
    }

    public String getDescription(){
        return description;
    }
    
    private static Map<String, KioskType> register;
    
    /**
     * Built from values() on the first call, then the same map is returned.
     */
    public final static Map<String, KioskType> register(){
        if(register == null){
            register = PersistentEnumeration.buildRegister(KioskType.values());
        }
        return register;
    }

    /**
     * Same map as register(), by another name.
     */
    public static Map<String, KioskType> getRegister(){
        return register();
    }
}
