/*
 * Category codes for invoice items. Each constant pairs a one-character code with a display label.
 * A static map built at class load resolves a code string to its constant, for example "4" to
 * Beer, and any unknown code gives null from get.
 */
package melvefen.integration.invoicing.alm.invoice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Type of an item on an ALM invoice.
enum ALMItemType {
    Wine("1", "Wine"),
    Spirits("2", "Spirits"),
    LowB("3", "Low Beer"),
    Beer("4", "Beer"),
    Spare("5", "Spare"),
    LowW("6", "Low Wine"),
    Conf("C", "Confection"),
    Var("V", "Variety"),
    Tob("T", "Tobacco"),
    Soft("S", "Soft Drink"),
    Groc("G", "Grocery"),
    Store("X", "Store Equipment"),
    Deli("A", "Deli"),
    Meat("B", "Fresh Meat"),
    Dairy("D", "Dairy"),
    Freeze("F", "Freezer");
    
    /**
     * Filled once in the static block; the codes are distinct, so no constant overwrites another.
     */
    private static Map<String, ALMItemType> indexMap = new HashMap<>();

    private final String index;
    private final String label;

    static {
        // This runs after every constant is constructed, so values() returns the full set.
        for (ALMItemType status : values()) {
            indexMap.put(status.index, status);
        }
    }

    ALMItemType(String indexValue, String labelValue) {
        this.index = indexValue;
        this.label = labelValue;
    }

    public String getIndex() {
        return index;
    }
    
    public String getLabel() {
        return label;
    }

    

    public static Map<String, ALMItemType> getIndexMap() {
        // Read-only view, so callers cannot add or remove codes.
        return Collections.unmodifiableMap(indexMap);
    }
    

}
