/*
 * Three seating modes, each with a display label that toString returns, plus a register map built
 * from all values by PersistentEnumeration.buildRegister.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum SeatsMode
{
    Classic("Classic"),
    FineDiningTabs("Fine Dining Tabs"),
    FineDining("Fine Dining");

    public static final Map<String, SeatsMode> register = PersistentEnumeration.buildRegister(values());

    private final String label;

    private SeatsMode(String yourLabel)
    {
        label = yourLabel;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
