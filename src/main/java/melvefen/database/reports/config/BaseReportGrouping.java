/*
 * Grouping choices for reports; `register` is built by `PersistentEnumeration.buildRegister` from
 * every constant, for lookup by String key.
 */
package melvefen.database.reports.config;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * Grouping options available. We keep it easy
 */
@SuppressWarnings("unchecked")
public enum BaseReportGrouping {
    None,
    TradingDay,
    StoreId,
    SalesLocation
    ;

    public static final Map<String, BaseReportGrouping> register = PersistentEnumeration.buildRegister(BaseReportGrouping.values());

}
