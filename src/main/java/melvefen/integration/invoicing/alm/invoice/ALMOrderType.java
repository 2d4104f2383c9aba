/*
 * Order kinds keyed by a one-character code, with a static lookup map built the same way as
 * ALMItemType's.
 */
package melvefen.integration.invoicing.alm.invoice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

enum ALMOrderType {
    /**
     * Normal is keyed by a single space, so a blank code resolves only if its space is kept
     * untrimmed; "" is not a key.
     */
    Normal(" ", "Normal Order"),
    Alloc("A", "Allocation"),
    Bonus("B", "Bonus Stock"),
    Invest("I", "Investment"),
    PriceOver("O", "Price Override");
    
    private static Map<String, ALMOrderType> indexMap = new HashMap<>();

    private final String index;
    private final String label;

    static {
        for (ALMOrderType status : values()) {
            indexMap.put(status.index, status);
        }
    }

    ALMOrderType(String indexValue, String labelValue) {
        this.index = indexValue;
        this.label = labelValue;
    }

    public String getIndex() {
        return index;
    }
    
    public String getLabel() {
        return label;
    }

    

    public static Map<String, ALMOrderType> getIndexMap() {
        // Wrapped as unmodifiable, so lookups cannot alter the shared map.
        return Collections.unmodifiableMap(indexMap);
    }
}
