/*
 * Names the two export kinds that can be retried. getMap builds a new name-to-constant map on
 * every call, so changes a caller makes do not reach other callers.
 */
package melvefen.database.integration.accounting;

import java.util.HashMap;
import java.util.Map;

public enum AccountingRetryExportType {

    Sales,
    Stock;

    public static Map<String, AccountingRetryExportType> getMap() {
        Map<String, AccountingRetryExportType> map = new HashMap<>();
        for (AccountingRetryExportType nextStyle : AccountingRetryExportType.values()) {
            map.put(nextStyle.name(), nextStyle);
        }
        return map;
    }

}
