package melvefen.database.sales.printSummary.sorting;

import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;

/**
 * Puts non-combo items before combo items and keeps each parent combo's items together. The
 * wrapped strategy is used only for non-combo pairs and for ties inside one combo.
 */
class SortByComboStrategyWrapper implements SummarySortingStrategy {
	
	private SummarySortingStrategy delegateStrategy;
	
	public SortByComboStrategyWrapper(SummarySortingStrategy otherStrategy) {
		delegateStrategy = otherStrategy;
	}
	
	@Override
	public int compare(SalesItem item1, SalesItem item2) {
		if (item1.isComboItem()) {
			if (!item2.isComboItem()) {
				return 1;
			} else {
				int retVal = compareCombos(item1.getParentCombo(), item2.getParentCombo());
				if (retVal != 0) return retVal;
			}
		} else if (item2.isComboItem()) {
			return -1;
		}
		return delegateStrategy.compare(item1, item2);
	}
	
	private int compareCombos(SalesCombo combo1, SalesCombo combo2) {
		if (combo1.equals(combo2)) return 0;
		//Here we ensure that all combos that are the same by label are RIGHT next to each other
		//NOTE: we cannot do this by name, because two different combos may have the same name
		if (!combo1.getCombo().equals(combo2.getCombo())) {
			//Sort by combo sequence
			int toReturn = combo1.getCombo().getSequence() - combo2.getCombo().getSequence();
			if (toReturn != 0) return toReturn;
			//If they both have the same sequence, sort by UUID
			return combo1.getCombo().getID().compareTo(combo2.getCombo().getID());
		}
		// Two saved combos of the same definition are ordered by their own IDs.
		if (combo1.isPersistent() && combo2.isPersistent()) {
			return combo1.getID().compareTo(combo2.getID());
		}
		//Sort the combo items by account position if the combos have the same label, because they must be from the same combo source
		int toReturn = ((Integer)combo1.getAccountPosition()).compareTo(combo2.getAccountPosition());
		if (toReturn == 0) toReturn = (new Integer(combo1.hashCode())).compareTo(combo2.hashCode());
		return toReturn;
	}
	
}
