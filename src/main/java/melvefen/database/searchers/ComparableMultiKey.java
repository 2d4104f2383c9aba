/*
 * Multi-part key that can be ordered and compared for equality by its parts. It serves as the row
 * id when a search groups by more than one column.
 */
package melvefen.database.searchers;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ComparableMultiKey extends MultiKey implements Comparable {

    public ComparableMultiKey(Object[] keys) {
        super(keys);
    }

    @Override
    public int compareTo(Object o) {
        // A null argument sorts before this key.
        if (o == null) return 1;
        if (o instanceof MultiKey) {
            Object[] comps = ((MultiKey) o).getKeys();
            Object[] myKeys = getKeys();
            if (comps.length == myKeys.length) {
                for (int i = 0; i < myKeys.length; i++) {
                    // Parts are compared pairwise in order, and the first non-zero result decides.
                    // For example, (1, "b") against (1, "a") gives 0 on the first part, then a
                    // positive value from the second. Every part must be Comparable.
                    int value = ((Comparable)myKeys[i]).compareTo((Comparable)comps[i]);
                    if (value != 0) return value;
                }
            }
            else {
                return 1;
            }
        }
        return 0;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        else if (other instanceof MultiKey) return (compareTo(other) == 0);
        return false;
    }

}
