/*
 * Defines five property integration choices, starting with NONE, as the only instances of this
 * class, with a register listing all five.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class PropertyIntegrationType
        extends PersistentEnumeration
{
    public static final PropertyIntegrationType NONE = new PropertyIntegrationType("NONE");
    public static final PropertyIntegrationType STARFLEET = new PropertyIntegrationType("STARFLEET");
    public static final PropertyIntegrationType RESPAK = new PropertyIntegrationType("RESPAK");
    public static final PropertyIntegrationType RMS = new PropertyIntegrationType("RMS");
    public static final PropertyIntegrationType PIGGY = new PropertyIntegrationType("PIGGY");

    /**
     * Private, so these five constants are the only instances.
     */
    private PropertyIntegrationType(String desc)
    {
        super(desc);
    }

    /**
     * Static fields initialise in source order, so this must stay below the constants. Each new
     * constant also needs an entry in this array.
     */
    public static final Map<String, PersistentEnumeration> register = buildRegister(new PersistentEnumeration[]
            {
                NONE, STARFLEET, RESPAK, RMS, PIGGY
            });

    public static Map<String, PersistentEnumeration> getRegister()
    {
        return register;
    }    
}
