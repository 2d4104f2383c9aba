/*
 * Names the orderings offered for duplicate customers, each carrying the text that toString
 * returns, so a constant can be shown directly by its label.
 */
package melvefen.gui.duplicate.customer;

/**
 * Lists the ways duplicate customers can be sorted.
 */
public enum CustomerDuplicateSortingStrategy {
	MostLoyaltyPoints("Most Loyalty Points"), MostHistory("Most History"), MostRecentMod("Most Recent"), MostDetail("Most Detail");

	private String label;

	private CustomerDuplicateSortingStrategy(String visibleLabel) {
		label = visibleLabel;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}

}
