package melvefen.gui.duplicate.customer;

/**
 * {@link CustomerDuplicateDetectionStrategyType} lists the different types of {@link DuplicateDetectionStrategy}s that
 * can be used to compare {@link Customer}s.
 */
public enum CustomerDuplicateDetectionStrategyType {
	/**
	 * toString returns the label, so components that render these constants show the label text.
	 */
	Default("Default"), CardNo("Card Number");

	private String label;

	private CustomerDuplicateDetectionStrategyType(String visibleLabel) {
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
