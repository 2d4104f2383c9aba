/*
 * Names three line grouping modes and builds their public lookup through PersistentEnumeration
 * once, when the class loads.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KTSModLines {

    PerMod,
    PerGroup,
    PerType;

    public final static Map<String, KTSModLines> register;

    static {
        register = PersistentEnumeration.buildRegister(KTSModLines.values());
    }
}
