/*
 * Common contract: compares two sales items for print summary ordering.
 */
package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesItem;

public interface  SummarySortingStrategy  {
	public int compare(SalesItem item1,SalesItem item2);
}
