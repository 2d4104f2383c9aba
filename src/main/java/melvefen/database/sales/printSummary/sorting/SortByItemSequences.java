/*
 * Orders by first inventory item sequence, with items lacking one placed first, then by item ID,
 * then by the sequence of the first product option.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

public class SortByItemSequences implements SummarySortingStrategy {
	public static final String identifier = "Item Sequences";
	private SalesItemSorting sorting = new SalesItemSorting();
	
	public String toString() {
		return identifier;
	}
	
	public int compare(SalesItem item1, SalesItem item2) {
		return sorting.compareBasedOnItem(item1, item2);
	}
}
