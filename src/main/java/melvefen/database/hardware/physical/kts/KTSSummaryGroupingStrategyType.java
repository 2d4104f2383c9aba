/*
 * Names two summary grouping choices and builds their lookup through PersistentEnumeration on the
 * first getRegister call.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KTSSummaryGroupingStrategyType {

    None,
    Category;
    private static Map<String, KTSSummaryGroupingStrategyType> register = null;

    public static Map<String, KTSSummaryGroupingStrategyType> getRegister() {
        // null means not built yet; after the first call, every later call returns the same cached
        // map.
        if (register == null) {
            register = PersistentEnumeration.buildRegister(values());
        }
        return register;
    }
}
