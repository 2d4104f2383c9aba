/*
 * Records stock consumed by a pre-production, linked to the PreProdProduceUsage it feeds. It
 * reports its quantity used with the sign reversed. Its label flips the sign back for display.
 */
package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.config.Quantity;

public class PreProdConsumeUsage extends AbstractWriteableStockUsage {

	public static class Props extends AbstractWriteableStockUsage.Props {

		public PropertiedObject.Property<PreProdProduceUsage> PRODUCED_USAGE;
	}
	public static final StockUsageType type = StockUsageType.PRE_PROD_CONSUME;
	public static final PreProdConsumeUsage.Props Properties = new PreProdConsumeUsage.Props();

	private final Reference<PreProdProduceUsage> producedUsage = createReference(Properties.PRODUCED_USAGE);

	/**
	 * Every consume usage starts with usage state "NORMAL".
	 */
	public PreProdConsumeUsage() {
		setUsageState("NORMAL");
	}

	public PreProdProduceUsage getProducedUsage() {
		return producedUsage.get();
	}

	/**
	 * Protected, so the link to the producing usage is set by subclasses or classes in this
	 * package.
	 */
	protected void setProducedUsage(PreProdProduceUsage parent) {
		this.producedUsage.set(parent);
	}

	@Override
	public Quantity getQuantityUsed() {
		// Raw quantity 4 is reported as a quantity used of -4, the opposite sign to the base
		// class.
		if (getStockItem() != null) {
			return (new Quantity(getStockItem().getDisplayMeasureUnitContainer(), getRawQuantity() * -1, true));
		} else {
			return (new Quantity(0.0));
		}
	}

	@Override
	public String getLabel() {
		String stockItem = "MISSING ITEM";
		if (getStockItem() != null) {
			stockItem = getStockItem().getLabel();
		}
		// Multiplying by -1 undoes the negation above, so raw quantity 4 is labelled with 4.
		return stockItem + " - " + getQuantityUsed().multiply(-1.0);
	}
}
