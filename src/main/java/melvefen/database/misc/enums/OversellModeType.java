/*
 * Three oversell modes, IGNORE, WARN or PREVENT, are the only instances of this class and are
 * listed in a register.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class OversellModeType
        extends PersistentEnumeration
{
    public static final OversellModeType IGNORE = new OversellModeType("IGNORE");
    public static final OversellModeType WARN = new OversellModeType("WARN");
    public static final OversellModeType PREVENT = new OversellModeType("PREVENT");

    private OversellModeType(String desc)
    {
        super(desc);
    }

    /**
     * Placed after the constants so each one is already set when the array is built, since static
     * fields initialise in source order.
     */
    public static final Map<String, PersistentEnumeration> register = buildRegister(new PersistentEnumeration[]
            {
                IGNORE, WARN, PREVENT
            });

    public static Map<String, PersistentEnumeration> getRegister()
    {
        return register;
    }
}
