/*
 * Product status codes, each pairing a one-character code string with a readable label; indexMap
 * turns a code read from a file back into its constant.
 */
package melvefen.integration.invoicing.alm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum ALMProductStatus {

    Avail("0","Available"),
    TOS("1", "Temporarily Out Of Stock"),
    TNA("2", "Temporarily Not Available"),
    NIR("3", "Not In Range"),
    NEW("4", "New Line"),
    DEL("5", "Deleted Line"),
    DIR("6", "Direct Item");

    public static Map<String, ALMProductStatus> indexMap = new HashMap<String, ALMProductStatus>();
    private final String index;
    private final String label;

    static {
        for (ALMProductStatus status : ALMProductStatus.values()) {
            indexMap.put(status.index, status);
        }
    }

    ALMProductStatus(String index, String value) {
        this.index = index;
        label = value;
    }

    public String getLabel() {
        return label;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns a read-only view over the same map, so callers see later changes to it but cannot
     * make changes through it.
     */
    public final static Map<String, ALMProductStatus> getIndexMap() {
        return Collections.unmodifiableMap(indexMap);
    }
}
