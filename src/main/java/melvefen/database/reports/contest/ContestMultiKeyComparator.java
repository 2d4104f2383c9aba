/*
 * Orders MultiKeys by their elements from startingIndex onward, each cast to Comparable; earlier
 * elements are ignored. For example, with startingIndex 1, the keys (5, 'Ann') and (9, 'Bob')
 * compare by name only.
 */
package melvefen.database.reports.contest;

import java.util.Comparator;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Compares {@link MultiKey keys}
 */
public class ContestMultiKeyComparator implements Comparator<MultiKey> {
	private int startingIndex = ContestMultiKeyIndex.User.getValue();
	
	public ContestMultiKeyComparator(int startingIndex) {
		this.startingIndex = startingIndex;
	}
	
	@Override
	public int compare(MultiKey c1, MultiKey c2) {
		// Null keys and keys of different lengths compare as 1, whichever argument they are.
		if (c1 == null || c2 == null) return 1;
		
		if (c1.equals(c2)) return 0;
		
		Object[] yourKeys = c2.getKeys();
		Object[] myKeys = c1.getKeys();
		
		if (!(myKeys.length == yourKeys.length)) return 1;
		
		for (int i = startingIndex; i < myKeys.length; i++) {
			int value = ((Comparable<Object>) myKeys[i]).compareTo((Comparable<Object>) yourKeys[i]);
			if (value != 0) return value;
		}
		
		return 0;
	}
}
