/*
 * Kinds of modification size, each with a display label, plus a register built once from all
 * constants by PersistentEnumeration.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ModificationSizeType
{
    ADD("Plus"), //NON-NLS
    REMOVE("Minus"), //NON-NLS
    ALL("All"); //NON-NLS

    private static final Map<String, ModificationSizeType> register =
        PersistentEnumeration.buildRegister(values());
    private String label;

    ModificationSizeType(String label)
    {
        this.label = label;
    }

    public static Map<String, ModificationSizeType> getRegister()
    {
        return register;
    }

    public String getLabel()
    {
        return label;
    }
}
