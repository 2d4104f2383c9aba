/*
 * Defines three fixed responses for open accounts during reconciliation: IGNORE, WARN or PREVENT.
 * They are PersistentEnumeration constants kept in a register.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class OpenAccountInReconciliationStrategy extends PersistentEnumeration
{
    public static final OpenAccountInReconciliationStrategy IGNORE = new OpenAccountInReconciliationStrategy("IGNORE");
    public static final OpenAccountInReconciliationStrategy WARN = new OpenAccountInReconciliationStrategy("WARN");
    public static final OpenAccountInReconciliationStrategy PREVENT = new OpenAccountInReconciliationStrategy("PREVENT");

    private OpenAccountInReconciliationStrategy(String desc)
    {
        super(desc);
    }

    /**
     * Must follow the constants, because static fields initialise in source order; placed above
     * them, this array would hold nulls.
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
