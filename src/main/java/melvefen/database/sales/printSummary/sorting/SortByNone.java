/*
 * Treats every pair as equal, so a stable sort keeps the items in their existing order.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

public class SortByNone implements SummarySortingStrategy {
	public static final String identifier = "None";
	
	public String toString() {
		return identifier;
	}
	public int compare(SalesItem item1, SalesItem item2) {
		return 0;
	}
}
