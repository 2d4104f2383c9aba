package melvefen.maps.stock.usage;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Enumeration describing Mod Link Types.
 */
public enum StockUsageModLinkType
{
    /** Option modifier. */
    OPTION_LINK,

    /** Add modifier. */
    ADD_LINK;

    /** The persistent enumeration register. */
    public static final Map<String, StockUsageModLinkType> getRegister()
    {
        // Every constant is passed to the register builder on each call; nothing is cached here.
        return PersistentEnumeration.buildRegister(StockUsageModLinkType.values());
    }
}
