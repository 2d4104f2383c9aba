/*
 * Chains four tie-breakers: lowest inventory group sequence, first inventory item sequence, item
 * ID with null IDs first, and then first product option sequence.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

public class SortBySequences implements SummarySortingStrategy {
	public static final String identifier = "Sequences";
	private SalesItemSorting sorting = new SalesItemSorting();
	
	public String toString() {
		return identifier;
	}
	
	public int compare(SalesItem item1, SalesItem item2) {
		int result = sorting.compareBasedOnGroupSequence(item1, item2);
		
		if (result == 0) result = sorting.compareBasedOnItemSequence(item1, item2);
		
		if (result == 0) result = sorting.compareBasedOnItemID(item1, item2);
		
		if (result == 0) result = sorting.compareBasedOnOptions(item1, item2);
		
		return result;
	}
	
}
