package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;
import melvefen.services.stock.StockCostCalculator;

import stockmate.database.interfaces.stock.StockTakeEntryI;

/**
 * The recorded and expected quantity of a single stock item in a stock area for a stock take.
 */
public class StockTakeEntry extends PersistentDisplayableObject implements SaveableChild, StockTakeEntryI {

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property RAW_EXPECTED_QTY;
		public PropertiedObject.Property RAW_ACTUAL_QTY;
		public PropertiedObject.Property<Quantity> OUTER_QTY;
		public PropertiedObject.Property<Quantity> UNIT_QTY;
		public PropertiedObject.Property COST_PER_ATOMIC_UNIT;
		public PropertiedObject.Property<StockItem> STOCK_ITEM;
		public PropertiedObject.Property<StockTake> STOCK_TAKE;
		public PropertiedObject.Property<StockArea> STOCK_AREA;

		/**
		 * These names match the getters below, such as "valuationValue" and getValuationValue(),
		 * so renaming a getter means changing the string too.
		 */
		public PersistentObject.DerivedProperty<Price> TOTAL_ACTUAL_VALUE = new PersistentObject.DerivedProperty<Price>(
				StockTakeEntry.class, "valuationValue");
		public PersistentObject.DerivedProperty<Price> TOTAL_ACTUAL_VALUE_EX = new PersistentObject.DerivedProperty<Price>(
				StockTakeEntry.class, "valuationValueEx");
		public PersistentObject.DerivedProperty<Quantity> ACTUAL_QUANTITY = new PersistentObject.DerivedProperty<Quantity>(
				StockTakeEntry.class, "actualQuantity");
		public PersistentObject.DerivedProperty<Quantity> EXPECTED_QUANTITY = new PersistentObject.DerivedProperty<Quantity>(
				StockTakeEntry.class, "expectedQuantity");
		public PersistentObject.DerivedProperty<Quantity> VARIANCE = new PersistentObject.DerivedProperty<Quantity>(
				StockTakeEntry.class, "variance");
		public PersistentObject.DerivedProperty<Price> VARIANCE_COST = new PersistentObject.DerivedProperty<Price>(
				StockTakeEntry.class, "varianceValue");
		public PersistentObject.DerivedProperty<Price> VARIANCE_COST_EX = new PersistentObject.DerivedProperty<Price>(
				StockTakeEntry.class, "varianceValueEx");

		public PersistentObject.DerivedProperty<StockGroup> STOCK_GROUP = new PersistentObject.DerivedProperty<StockGroup>(
				StockTakeEntry.class, "stockGroup");

		public PersistentObject.DerivedProperty<Quantity> UNIT_QTY_AS_QTY = new PersistentObject.DerivedProperty<Quantity>(
				StockTakeEntry.class, "unitQtyAsQty");
		public PersistentObject.DerivedProperty<Quantity> OUTER_QTY_AS_QTY = new PersistentObject.DerivedProperty<Quantity>(
				StockTakeEntry.class, "outerQtyAsQty");

	}

	public static final Props Properties = new Props();
	public static final String TABLE_NAME = "stock_take_entry";

	private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockTake> stockTake = createReference(Properties.STOCK_TAKE);

	private Double outerQty;
	private Double unitQty;
	private Double rawActualQty;
	private double rawExpectedQty;
	/**
	 * NaN marks a cost that has not been set or calculated yet.
	 */
	private double costPerAtomicUnit = Double.NaN;
	private String systemState = "ACTIVE";

	@Deprecated
	public StockTakeEntry() {
	}

	@Override
	public StockItem getStockItem() {
		return stockItem.get();
	}

	@Override
	public StockArea getStockArea() {
		return stockArea.get();
	}

	public StockTake getStockTake() {
		return stockTake.get();
	}

	@Override
	public Quantity getExpectedQuantity() {
		// While the stock take is live, the expected quantity is refreshed from current stock on
		// hand and stored on every read. Once the take is no longer live, the last stored value is
		// kept.
		if (this.getStockTake().isLive()) {
			setRawExpectedQty(getStockItem().getStockOnHand(getStockArea()).getRawValue());
		}
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(),
				getRawExpectedQty(), true);

	}

	@Override
	public Quantity getActualQuantity() {
		// A null raw actual quantity means the entry has not been counted yet, which is different
		// from a count of zero.
		if (getRawActualQty() == null) {
			return null;
		}
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), getRawActualQty(), true);
	}

	/**
	 * Sets the {@link #getActualQuantity() actual quantity} of this stock take
	 * entry, clearing it when the quantity is null.
	 * 
	 * @param qty
	 *            the actual quantity.
	 */
	public void setActualQuantityAmount(Quantity qty) {
		if (qty == null) {
			setRawActualQty(null);
		} else {
			setActualQuantity(qty);
		}
	}

	/**
	 * Sets the actual quantity of this stock take entry. A quantity in units is
	 * converted to the stock item's display unit; any other non-zero quantity must
	 * already be in the display unit.
	 * 
	 * @param qty
	 *            the actual quantity
	 */
	public void setActualQuantity(Quantity qty) {
		if (qty == null) {
			setRawActualQty(null);
		} else if (qty.getMeasureUnit().equals("units")) {
			// units is always special
			setRawActualQty(qty.getRawValue() * getStockItem().getDisplayMeasureUnitContainer().getMultiplier());
		} else if (qty.getRawValue() != 0
				&& !qty.getMeasureUnit().equals(getStockItem().getDisplayMeasureUnitContainer().getMeasureUnit())) {
			throw new IllegalArgumentException(
					"Cannot set quantity to differing measure unit amount to that of stock item");
		} else {
			setRawActualQty(new Double(qty.getRawValue()));
		}
	}

	/**
	 * @return the cost per atomic unit
	 */
	public double getCostPerAtomicUnit() {
		// While live, the cost is recalculated and cached on every read. Otherwise the cached
		// value is returned, which is NaN until set, so any value derived from it is NaN as well.
		if (this.getStockTake().isLive()) {
			costPerAtomicUnit = StockCostCalculator.getCostPerAtomicUnit(getStockItem(), getStockArea());
		}
		return costPerAtomicUnit;
	}

	public Price getTotalExpectedValue() {
		double qty = getExpectedQuantity().getRawValue();
		double cost = getCostPerAtomicUnit();
		return new Price(qty * cost, 0.0);
	}

	/**
	 * @return the value of the actual quantity at the cost per atomic unit.
	 */
	public Price getValuationValue() {
		// Returns null for an uncounted entry rather than a zero value.
		if (getActualQuantity() != null) {
			double qty = getActualQuantity().getRawValue();
			double cost = getCostPerAtomicUnit();
			return new Price(qty * cost, 0.0);
		}
		return null;
	}

	public Price getValuationValueEx() {
		Price valuation = getValuationValue();
		if (valuation == null) {
			return null;
		}
		// Tax is removed at the base rate only for items whose prices include tax. Otherwise the
		// valuation is returned unchanged.
		if (getStockItem().isTaxIncluded()) {
			return FinanceUtils.removeTax(valuation, SystemProperty.getInstance().getBaseTaxRate());
		}
		return valuation;
	}

	/**
	 * @return the quantity the actual quantity variated from the expected
	 *         quantity.
	 */
	public Quantity getVariance() {
		// Variance is actual minus expected. For example, counted 10 and expected 12 gives -2. An
		// uncounted entry gives zero rather than null, so hasVariance() is false for it.
		Quantity actual = getActualQuantity();
		if (actual != null) {
			double actualQuantity = actual.getRawValue();
			double expectedQuantity = getExpectedQuantity().getRawValue();
			return new Quantity(getStockItem().getDisplayMeasureUnitContainer(),actualQuantity - expectedQuantity, true);

		}

		// entry not recorded!
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), 0.0, true);
	}

	public Price getVarianceValue() {
		Quantity variance = getVariance();
		if (variance == null) {
			return null;
		}
		double qty = variance.getRawValue();
		double cost = getCostPerAtomicUnit();
		return new Price(qty * cost, 0.0);
	}

	public Price getVarianceValueEx() {
		Price varianceEx = getVarianceValue();
		if (varianceEx == null) {
			return null;
		}
		if (getStockItem().isTaxIncluded()) {
			varianceEx = FinanceUtils.removeTax(varianceEx, SystemProperty.getInstance().getBaseTaxRate());
		}
		return varianceEx;
	}


	@Override
	public String toString() {
		return "Stocktake entry for " + getStockItem() + " in " + getStockArea();
	}

	protected void setStockItem(StockItem item) {
		this.stockItem.set(item);
	}

	/** Performs a logical delete on this object. This is just another state to the object's life cycle. */
	@Override
	public void deleteChild() {
		// The entry is marked DELETED and saved straight away rather than removed.
		setSystemState("DELETED");
		saveChild();
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
		// noop at the moment
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	/**
	 * Setting the raw amount clears the outer quantity and puts the whole amount into the unit
	 * quantity. This keeps outer plus unit equal to the raw actual quantity.
	 */
	public void setRawActualQty(Double newRawActualQty) {
		rawActualQty = newRawActualQty;
		outerQty = null;
		//If we set the raw actual quantity for anything other than null
		//it's going into the UnitQty, there is no outer quantity
		unitQty = rawActualQty;
	}

	public Double getRawActualQty() {
		return rawActualQty;
	}

	protected void setRawExpectedQty(double newRawExpectedQty) {
		rawExpectedQty = newRawExpectedQty;
	}

	public double getRawExpectedQty() {
		return rawExpectedQty;
	}

	private void setSystemState(String newSystemState) {
		systemState = newSystemState;
	}

	private String getSystemState() {
		return systemState;
	}

	/**
	 * @param value
	 *            the outer amount in atomic units. If null, then the actual
	 *            qty hasn't been recorded yet, not just 0.
	 */
	public void setOuterQty(Double value) {
		// Any change to outer or unit quantity re-derives the raw actual quantity.
		outerQty = value;
		recalculateActualQty();
	}

	/**
	 * @return the outer amount in atomic units.
	 */
	public Double getOuterQty() {
		return outerQty;
	}

	/**
	 * @param value
	 *            the amount in atomic units, null if not recorded yet.
	 */
	public void setUnitQty(Double value) {
		unitQty = value;
		recalculateActualQty();
	}

	/**
	 * @return the remainder in atomic units
	 */
	public Double getUnitQty() {
		return unitQty;
	}

	/**
	 * Raw actual is null only when both parts are null. Otherwise a null part counts as zero. For
	 * example, outer 48 and unit 5 give 53.
	 */
	private void recalculateActualQty() {
		if (unitQty == null) {
			if (outerQty == null) {
				//they're both uninitialised
				rawActualQty = null;
			} else {
				//only the outer is initialised
				rawActualQty = this.outerQty;
			}
		} else if (outerQty == null) {
			//only the unit is initialised
			rawActualQty = this.unitQty;
		} else {
			//both are initialised
			rawActualQty = this.outerQty + this.unitQty;
		}
	}

	public boolean isRecorded() {
		return getActualQuantity() != null;
	}

	public boolean isNotRecorded() {
		return getActualQuantity() == null;
	}

	public boolean hasVariance() {
		if (getVariance() == null) {
			return false;
		}

		return !getVariance().isZero();
	}

	public StockGroup getStockGroup() {
		return getStockItem().getStockGroup();
	}

	/**
	 * @return the unit quantity as an amount in the display unit.
	 */
	public Quantity getUnitQtyAsQty() {
		if (getUnitQty() != null) {
			final StockItem item = getStockItem();
			return new Quantity(item.getDisplayMeasureUnitContainer(), getUnitQty(), true);
		}
		return null;
	}

	/**
	 * @return the outer quantity as an amount in the outer container.
	 */
	public Quantity getOuterQtyAsQty() {
		// Converts atomic units into outer containers by dividing by multiplier × outer quantity ×
		// purchase qty. For example, 96 / (1 × 24 × 2) gives 2. If any of these factors is zero,
		// the double division gives infinity or NaN.
		if (getOuterQty() != null) {
			final StockItem item = getStockItem();
			return new Quantity(item.getDisplayMeasureUnitContainer().getMeasureUnit(), item.getOuterQuantity()
					* item.getDisplayMeasureUnitContainer().getQuantityPerContainer(), item.getOuterContainer(),
					getOuterQty() / (item.getDisplayMeasureUnitContainer().getMultiplier()
							* item.getOuterQuantity() * item.getPurchaseQty().doubleValue()), false);
		}
		return null;

	}

}
