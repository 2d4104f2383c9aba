package melvefen.database.sales.printSummary.sorting;

import java.util.List;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesOption;

public class SalesItemSorting {

	private final static int Before = -1;
	private final static int Same = 0;
	private final static int After = 1;
	
	/**
	 * An item with no group, or with group sequence 0, counts as unsequenced and goes before
	 * sequenced items. Two unsequenced items compare as Same.
	 */
	public int compareBasedOnGroupSequence (SalesItem item1, SalesItem item2) {
		InventoryGroup group = item1.getLowestSequenceInventoryGroup();
		// Same is 0 here and stands in for a missing sequence, so it is turned into null just
		// below.
		Integer groupSequence1 = (group != null) ? group.getSequence() : Same;
		group = item2.getLowestSequenceInventoryGroup();
		Integer groupSequence2 = (group != null) ? group.getSequence() : Same;
		if (groupSequence1 == Same) groupSequence1 = null;
		if (groupSequence2 == Same) groupSequence2 = null;
		if (groupSequence1 != null || groupSequence2 != null) {
			if (groupSequence1 == null && groupSequence2 != null) return Before;
			if (groupSequence2 == null && groupSequence1 != null) return After;
			// For example, sequences 2 and 5 give a negative result, so the first item goes first.
			if (groupSequence1 != null && groupSequence2 != null && !groupSequence1.equals(groupSequence2)) return groupSequence1.compareTo(groupSequence2);
		}
		return Same;
	}
	
	/**
	 * Options are only checked when the item sequence and ID both tie.
	 */
	public int compareBasedOnItem (SalesItem item1, SalesItem item2) {
		int returnValue = compareBasedOnItemSequence(item1, item2);
		if (returnValue == 0) returnValue = compareBasedOnOptions(item1, item2);
		return returnValue;
	}
	
	/**
	 * An item without a sequence goes before one that has one. IDs are compared only when the
	 * sequences are both missing or equal.
	 */
	public int compareBasedOnItemSequence (SalesItem item1, SalesItem item2) {
		if (item1.getFirstInventoryItemSequence() != null && item2.getFirstInventoryItemSequence() != null && !item1.getFirstInventoryItemSequence().equals(item2.getFirstInventoryItemSequence())) {
			return item1.getFirstInventoryItemSequence().compareTo(item2.getFirstInventoryItemSequence());
		} else if (item2.getFirstInventoryItemSequence() == null && item1.getFirstInventoryItemSequence() != null) {
			return After;
		} else if (item1.getFirstInventoryItemSequence() == null && item2.getFirstInventoryItemSequence() != null) {
			return Before;
		} else if (item1.getID() != null && !item1.getID().equals(item2.getID())) {
			return item1.getID().compareTo(item2.getID());
		} else {
			return Same;
		}
	}
	
	/**
	 * Only the first component and its first current option are compared. When item1 has no
	 * components the result is Before, whatever item2 has.
	 */
	public int compareBasedOnOptions(SalesItem item1, SalesItem item2) {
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
						return Before;
					}
				//If the second product doesn't have product options
				} else {
					//If the first product has a product option then put it after
					if (component1.hasOption()) return After;
					//Otherwise, they are the same
					return Same;
				}
			//If the second product has no product options, then put it before
			} else {
				return After;
			}
		}
		return Before;
	}
	
	public int compareBasedOnName (SalesItem item1, SalesItem item2) {
		if (!item1.getLabel().equals(item2.getLabel())) {
			return item1.getLabel().compareTo(item2.getLabel());
		}
		return Same;
	}
	
	public int compareBasedOnSeats(SalesItem item1, SalesItem item2) {
		// Seats are compared as numbers, so the lower seat goes first.
		return new Integer(item1.getSeat()).compareTo(item2.getSeat());
	}
	
	/**
	 * Null IDs go first, and two null IDs are Same.
	 */
	public int compareBasedOnItemID(SalesItem item1, SalesItem item2){
		if(item1.getID() == null){
			if(item2.getID() == null){
				return Same;
			}else{
				return Before;
			}
		}else if(item2.getID() == null){
			return After;
		}else{
			if (!item1.getID().equals(item2.getID())) {
				return item1.getID().compareTo(item2.getID());
			}else{
				return Same;
			}
		}
	}
}
