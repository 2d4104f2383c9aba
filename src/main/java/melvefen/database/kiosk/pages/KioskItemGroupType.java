/*
 * Lists the two ways an ordering page can group its items and keeps a name-keyed register of the
 * constants built by PersistentEnumeration.
 */
package melvefen.database.kiosk.pages;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KioskItemGroupType
{
    Individual,
    Grouped;

    public static Map<String, KioskItemGroupType> getRegister()
    {
        return (register);
    }

    /**
     * Declared after the constants, so values() already returns both of them when this static
     * initialiser runs.
     */
    private static final Map<String, KioskItemGroupType> register = PersistentEnumeration.buildRegister(KioskItemGroupType
            .values());
}
