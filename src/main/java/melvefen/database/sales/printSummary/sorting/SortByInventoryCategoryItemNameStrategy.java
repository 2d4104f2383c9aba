package melvefen.database.sales.printSummary.sorting;

import java.util.List;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesOption;

/**
 * Orders by category sequence, then label, then the first product option.
 */
public class SortByInventoryCategoryItemNameStrategy implements SummarySortingStrategy {
	
	public static final String identifier = "Menu Category Seq Item Name";
	
	public int compare(SalesItem item1, SalesItem item2){
		//Sort by Inventory Category Sequence
		Integer categorySequence1 = item1.getLowestSequenceInventoryCategory().getSequence();
		Integer categorySequence2 = item2.getLowestSequenceInventoryCategory().getSequence();
		// A sequence of 0 means unsequenced, and unsequenced items go before sequenced ones.
		if(categorySequence1 == 0) categorySequence1 = null;
		if(categorySequence2 == 0) categorySequence2 = null;
		//If either has a sequence, compare them
		if(categorySequence1 != null || categorySequence2 != null){
			//Check to see if the first item has a category sequence
			if(categorySequence1 == null && categorySequence2 != null) return -1;
			//Check to see if the second item has a category sequence
			if(categorySequence2 == null && categorySequence1 != null) return 1;
			//If they both have the same category sequence, go down to the item
			if(categorySequence1 != null && categorySequence2 != null && !categorySequence1.equals(categorySequence2))
				return categorySequence1.compareTo(categorySequence2);
		}
		//Sort by Name
		if(!item1.getLabel().equals(item2.getLabel())){
			// String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
			return item1.getLabel().compareTo(item2.getLabel());
		}
		
		//Sort by Product Options
		List<SalesComponent> components = item1.getComponentList();
		SalesComponent component1 = null;
		if (components.size() > 0) component1 = components.get(0);
		components = item2.getComponentList();
		SalesComponent component2 = null;
		if (components.size() > 0) component2 = components.get(0);
		
		//Check for first product having no product options
		if (component1 != null) {
			//Check for second product having no product options
			if (component2 != null) {
				// Only the same component instance ties here. Every other pair ends as -1 or +1
				// below.
				if (component1 == component2) return 0;
				//Check for second product having product options
				if (component2.hasOption()) {
					//Check for first product having product options
					if (component1.hasOption()) {
						SalesOption option1 = component1.getCurrentOptions().get(0);
						SalesOption option2 = component2.getCurrentOptions().get(0);
						//Compare the sequences for the product options
						Integer sequence1 = option1.getOption().getSequence();
						Integer sequence2 = option2.getOption().getSequence();
						return sequence1.compareTo(sequence2);
					//If the first product doesn't have a product option, then it goes before
					} else {
						return -1;
					}
				//If the second product doesn't have product options, then put it before
				} else {
					return +1;
				}
			//If the second product has no product options, then put it before
			} else {
				return +1;
			}
		}
		// The first item has no components, so it goes first.
		return -1;
	}
}
