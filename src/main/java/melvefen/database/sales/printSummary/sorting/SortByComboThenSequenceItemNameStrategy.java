/*
 * Puts combo items after plain ones, grouped by combo, and settles ties by first inventory item
 * sequence, then item ID, then options.
 */
package melvefen.database.sales.printSummary.sorting;

public class SortByComboThenSequenceItemNameStrategy extends SortByComboStrategyWrapper {
	
	public static final String identifier = "Combo then Sequence then Item Name";
	
	public SortByComboThenSequenceItemNameStrategy() {
		super(new SortByItemSequences());
	}
	
	public String toString() {
		return identifier;
	}
	
}
