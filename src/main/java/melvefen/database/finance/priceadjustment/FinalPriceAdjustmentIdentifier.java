package melvefen.database.finance.priceadjustment;

/**
 * Tells apart the final price adjustments by what made them: the price add of a combo side or a
 * finance surcharge. The description becomes the label of the adjustment.
 */
public enum FinalPriceAdjustmentIdentifier {
	COMBO("Combo Price Adjustment"),
	FINANCE("Finance Price Adjustment");

	private final String description;

	private FinalPriceAdjustmentIdentifier(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
