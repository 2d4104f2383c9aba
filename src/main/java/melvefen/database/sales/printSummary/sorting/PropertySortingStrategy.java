/*
 * Builds a comparator from the up to five sort keys of a docket sorting record. createStrategy
 * resolves each key into a property accessor through the docket sorting vendor. addComparison then
 * adds one comparator per accessor, in slot order from sort 1 to sort 5, to the sequential
 * comparator that compare delegates to.
 */
package melvefen.database.sales.printSummary.sorting;

import au.com.melvefen.glazedlists.PropertyAccessorComparator;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessorVendor;

import melvefen.database.hardware.DocketSorting;
import melvefen.database.sales.SalesItem;

public class PropertySortingStrategy implements SummarySortingStrategy{
	
	private SequentialComparator itemComparator = new SequentialComparator<>();
	
	public void addComparison(PropertyAccessor accessor){
		// A null accessor is skipped, so a slot that yields none adds no comparison and the
		// remaining slots keep their relative order.
		if(accessor != null)
			itemComparator.addComparator(new  PropertyAccessorComparator<>(accessor));
	}
	
	public int compare(SalesItem item1, SalesItem item2){
		return itemComparator.compare(item1, item2);
	}
	
	public static PropertySortingStrategy createStrategy(DocketSorting sorting){
		PropertySortingStrategy strategy = new PropertySortingStrategy();
		PropertyAccessorVendor vendor = DocketSorting.getVendor();
		strategy.addComparison(vendor.fromString(sorting.getSort1()));
		strategy.addComparison(vendor.fromString(sorting.getSort2()));
		strategy.addComparison(vendor.fromString(sorting.getSort3()));
		strategy.addComparison(vendor.fromString(sorting.getSort4()));
		strategy.addComparison(vendor.fromString(sorting.getSort5()));
		return strategy;
	}
	
}
