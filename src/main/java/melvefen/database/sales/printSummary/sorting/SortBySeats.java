/*
 * Orders sales items by seat number, then by lowest menu group sequence, then by first inventory
 * item sequence and ID, then by first product option sequence, with each step running only on a
 * tie.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

public class SortBySeats implements SummarySortingStrategy {
	private SalesItemSorting mySorter = new SalesItemSorting();
	
	public static final String identifier = "Seats";
	
	public String toString() {
		return identifier;
	}
	
	@Override
	public int compare(SalesItem item1, SalesItem item2) {
		
		int result = mySorter.compareBasedOnSeats(item1, item2);
		
		if (result == 0) result = mySorter.compareBasedOnGroupSequence(item1, item2);
		
		if (result == 0) result = mySorter.compareBasedOnItem(item1, item2);
		
		return result;
	}
	
}
