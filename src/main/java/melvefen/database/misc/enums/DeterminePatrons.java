/*
 * Three persisted choices, with a public String-keyed register built from values() when the enum
 * loads.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum DeterminePatrons
{
    Gui,
    TableDefault,
    Item;

    public static final Map<String, DeterminePatrons> register = PersistentEnumeration.buildRegister(values());

}
