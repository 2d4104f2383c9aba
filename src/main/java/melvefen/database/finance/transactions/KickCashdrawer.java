/*
 * Says whether a finance unit opens the cash drawer, Always or Never; the register maps strings to
 * these constants for the persistence layer.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum KickCashdrawer
{
    Always, Never;

    public static final Map<String, KickCashdrawer> register = PersistentEnumeration.buildRegister(values());
}
