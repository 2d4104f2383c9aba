/*
 * Puts combo items after plain items, groups them by combo, and breaks ties by menu group
 * sequence, then item name, then options.
 */
package melvefen.database.sales.printSummary.sorting;

public class SortByComboThenInventoryGroupItemNameStrategy extends SortByComboStrategyWrapper {
	
	public static final String identifier = "Combo then Group then Item Name";
	
	public SortByComboThenInventoryGroupItemNameStrategy() {
		super(new SortByInventoryGroupItemNameStrategy());
	}
	
	public String toString() {
		return identifier;
	}
	
}
