/*
 * Lists the accounting export frequencies, with a register that maps each constant's toString
 * text, here its name, to the constant. The static block fills the map once, and getRegister
 * returns that same mutable map.
 */
package melvefen.database.integration.accounting;

import java.util.HashMap;
import java.util.Map;

public enum AccountingIntegrationExportFrequency {
    Custom,
    Manually,
    Daily,
    Weekly,
    Monthly,
    Annually;

    public static final Map<String, AccountingIntegrationExportFrequency> register;

    static {
        register = new HashMap<String, AccountingIntegrationExportFrequency>();
        for (AccountingIntegrationExportFrequency group : AccountingIntegrationExportFrequency.values()) {
            register.put(group.toString(), group);
        }
    }

    public static final Map<String, AccountingIntegrationExportFrequency> getRegister() {
        return register;
    }
}
