/*
 * Sales combo that charges a flat price for its grouped sales items. On construction it removes
 * each item's flat-price adjustment and price-level adjustment, then sets the combo price to the
 * unadjusted amount of the apportionable items plus the inventory combo's flat price, times the
 * quantity. Copies reuse the per-unit price, and quantity changes rescale the open price in
 * proportion. Menu price difference, component adjustability and tax codes are all derived from
 * getApportionableItems, which is handed an AtomicReference whose value is read back as the
 * unadjusted amount.
 */
package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("SalesFlatPriceCombo")
@AccessType("property")
public class SalesFlatPriceCombo extends SalesCombo {
	public static final String TYPE = "SalesFlatPriceCombo";

	public static class Props extends SalesCombo.Props {
	}

	public static final Props Properties = new Props();

	public SalesFlatPriceCombo() {
		// hibernate
	}

	public SalesFlatPriceCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryFlatPriceCombo invCombo, EventContext context) {
		this(salesItems, quantity, invCombo, context, "NOT_PRINTED");
	}

	public SalesFlatPriceCombo(List<SalesItem> salesItems, SalesQuantity quantity, InventoryFlatPriceCombo invCombo, EventContext context, String printState) {
		super(salesItems, quantity, invCombo, context, printState);
		// Existing adjustments are cleared before the price is computed and set, so the flat price
		// is applied to items without their earlier flat-price or price-level adjustments.
		dropExistingFlatPriceAdjustments(context);
		setPrice(calculateUnitPrice().multiply(quantity), context);
	}

	private SalesFlatPriceCombo(SalesFlatPriceCombo toCopy, EventContext context, boolean deep) {
		super(toCopy, context, deep);
		dropExistingFlatPriceAdjustments(context);
		// Recovers the per-unit price, e.g. a price of 30.00 over quantity 3 gives 10.00; a zero
		// quantity yields ZERO_DOLLAR instead of dividing by zero. Only a non-deep copy sets this
		// price here.
		Price toCopyPrice = toCopy.getQuantity().notEquals(0) ? toCopy.getPrice().divide(toCopy.getQuantity().getValue()) : Price.ZERO_DOLLAR;
		if (!deep) {
			setPrice(toCopyPrice, context);
		}
	}

	private void dropExistingFlatPriceAdjustments(EventContext context) {
		for (SalesItem item : getSalesItems()) {
			SalesPriceAdjustment adjustment = item.getFlatPriceAdjustment();
			if (adjustment != null) {
				item.removePriceAdjustment(adjustment, context);
			}

			item.removePriceLevelAdjustment();
		}
	}

	private Price calculateUnitPrice() {
		// The accumulator starts at zero and, after getApportionableItems runs, holds the
		// unadjusted amount; e.g. 2.50 unadjusted plus a flat price of 12.00 gives a unit price of
		// 14.50, which the constructor multiplies by quantity 2 to 29.00.
		AtomicReference<Price> unadjusted = new AtomicReference<Price>(new Price(0.0, .01));
		getApportionableItems(unadjusted);
		Price unitPrice = unadjusted.get().add(((InventoryFlatPriceCombo) getCombo()).getFlatPrice());
		return unitPrice;
	}

	@Override
	public SalesFlatPriceCombo copy(EventContext context, boolean deep) {
		return new SalesFlatPriceCombo(this, context, deep);
	}

	/**
	 * Make changes to the combo as it is adjusted quantity afterwards.
	 * 
	 * @param newQuantity
	 *            The new quantity of the combo.
	 */

	@Override
	public void setQuantity(SalesQuantity newQuantity, EventContext context) {
		// The old quantity must be captured before the super call replaces it, since the rescale
		// ratio is new over old.
		SalesQuantity oldQuantity = getQuantity();
		super.setQuantity(newQuantity, context);
		if (getOpenPrice() != null) {
			// A zero old quantity is treated as one to avoid dividing by zero, so the open price
			// is simply multiplied by the new quantity. Example: open price 20.00, old quantity 2,
			// new quantity 3 gives 30.00; for a refund the absolute value is negated to -30.00, so
			// the sign follows isRefund rather than the sign of the ratio. Without an open price
			// nothing is rescaled.
			if (oldQuantity.equals(SalesQuantity.ZERO)) {
				oldQuantity = SalesQuantity.ONE;
			}
			Price price = getOpenPrice().multiply(newQuantity.divide(oldQuantity)).abs();
			if (isRefund()) {
				price = price.negate();
			}
			setPrice(price, context);
		}
	}

	@Override
	public boolean componentIsAdjustable(SalesComponent component) {
		// A component is adjustable only when its sales item is outside the apportionable items;
		// the accumulator passed here is discarded.
		if (!getApportionableItems(new AtomicReference<Price>(Price.ZERO_DOLLAR)).contains(component.getSalesItem())) {
			return true;
		}
		return false;
	}

	@Override
	@Transient
	public Price getMenuPriceDiff() {
		Price tally = Price.ZERO_NO_ROUND;

		AtomicReference<Price> unadjusted = new AtomicReference<Price>(Price.ZERO_NO_ROUND);
		List<SalesItem> apportionableItems = getApportionableItems(unadjusted);
		SalesQuantity quantity = getQuantity();
		SalesItem singletonItem = findSingletonItem();
		for (SalesItem item : apportionableItems) {
			// When the combo quantity is above one, the singleton item is left out of the tally;
			// every other apportionable component adds its menu price minus its open price.
			if (SalesQuantity.ONE.lessThan(quantity) && singletonItem != null && singletonItem.equals(item)) {
				continue;
			}
			for (SalesComponent comp : item.getComponents()) {
				tally = tally.add(comp.getMenuPrice().subtract(comp.getOpenPrice()));
			}
		}
		return tally;
	}

	@Override
	@Transient
	protected List<TaxCode> getTaxCodes() {
		// Tax codes are gathered only from the apportionable items, with a throwaway accumulator.
		return getTaxCodes(getApportionableItems(new AtomicReference<Price>(Price.ZERO_NO_ROUND)));
	}
}
