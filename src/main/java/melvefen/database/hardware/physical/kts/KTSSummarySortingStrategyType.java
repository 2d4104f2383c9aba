/*
 * Names two summary sorting choices and builds their lookup through PersistentEnumeration on the
 * first getRegister call.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KTSSummarySortingStrategyType {

    Name,
    Quantity;
    private static Map<String, KTSSummarySortingStrategyType> register = null;

    public static Map<String, KTSSummarySortingStrategyType> getRegister() {
        // null means not built yet; after the first call, every later call returns the same cached
        // map.
        if (register == null) {
            register = PersistentEnumeration.buildRegister(values());
        }
        return register;
    }
}
