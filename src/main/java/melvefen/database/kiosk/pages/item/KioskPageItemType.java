/*
 * Lists the kinds of kiosk page item; each name matches a subclass's discriminator value.
 */
package melvefen.database.kiosk.pages.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines the different type of Kiosk page items supported.
 */
public enum KioskPageItemType {
    
    
    UnitPrice,
    Combo,
    Clickable
    ;
    
    private static final Map<String, KioskPageItemType> register;
    static {
        Map<String, KioskPageItemType> temp = new HashMap<String, KioskPageItemType>();
        for (KioskPageItemType item : KioskPageItemType.values()) {
            temp.put(item.name(), item);
        }
        // Built once when the enum loads, mapping each constant's name to the constant, e.g.
        // "Combo" to Combo. Wrapping it means callers cannot change it.
        register = Collections.unmodifiableMap(temp);
    }
    public static final Map<String, KioskPageItemType> getRegister() {
        return register;
    }
}
