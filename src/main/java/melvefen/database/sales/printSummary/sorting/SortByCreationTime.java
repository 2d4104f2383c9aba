/*
 * Orders sales items by the creation time of their first quantity record.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class SortByCreationTime implements SummarySortingStrategy {
	public static final String identifier = "Item Creation Time";
	
	public String toString() {
		return identifier;
	}
	
	/**
	 * Protected, so only the package or subclasses create it; the vendor registers one shared
	 * instance.
	 */
	protected SortByCreationTime() {};
	
	public int compare(SalesItem item1, SalesItem item2) {
		SalesItemQuantity quantity1 = null;
		if ((item1).getSalesItemQuantities().size() > 0) {
			quantity1 = item1.getSalesItemQuantities().get(0);
		}
		SalesItemQuantity quantity2 = null;
		if ((item2).getSalesItemQuantities().size() > 0) {
			quantity2 = item2.getSalesItemQuantities().get(0);
		}
		// Items with no quantity record sort after items that have one, and quantity2 is checked
		// first.
		if (quantity2 == null) return -1;
		if (quantity1 == null) return 1;
		return quantity1.getCreationTime().compareTo(quantity2.getCreationTime());
	}
}
