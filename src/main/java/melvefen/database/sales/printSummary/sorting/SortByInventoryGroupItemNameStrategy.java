package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

/**
 * Orders by group sequence, then label, then first option, and each step only breaks ties from the
 * one before. The vendor also falls back to this strategy.
 */
public class SortByInventoryGroupItemNameStrategy implements
		SummarySortingStrategy {
	
	public static final String identifier = "Menu Group Seq Item Name";
	private SalesItemSorting sorting = new SalesItemSorting();
	
	public String toString() {
		return identifier;
	}
	
	public int compare(SalesItem item1, SalesItem item2) {
		//Sort based on Inventory Group Sequence
		int toReturn = sorting.compareBasedOnGroupSequence(item1, item2);
		
		//Sort by Name
		if(toReturn == 0) toReturn = sorting.compareBasedOnName(item1, item2);
		
		//Now sort by item options
		if(toReturn == 0) toReturn = sorting.compareBasedOnOptions(item1, item2);
		
		return toReturn;
	}
}
