/*
 * Supplies two shared open-price adjustments, one discount and one surcharge, each item-level in
 * the flat-price unit and hidden from display. Each is found through a cached query for an active
 * adjustment of that direction and the OPEN_PRICE type, and is created and stored on first use if
 * none is found. Once created, the objects resist change: delete only logs a warning, save does
 * nothing and hasChanged always reports false.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FlatPriceAdjustment;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value = "OPEN_PRICE")
@AccessType("property")
public class OpenPriceAdjustment extends InventoryPriceAdjustment {

	public static class Props extends InventoryPriceAdjustment.Props {
	}

	public static final Props Properties = new Props();

	/**
	 * Cached lookup of the stored discount; the query filters on DISCOUNT direction and OPEN_PRICE
	 * type.
	 */
	private static final LocalCachedReference persistedOpenPriceDiscount = new LocalCachedReference(new QueryReference(
			OpenPriceAdjustment.class,
			Query.select(OpenPriceAdjustment.class).active(OpenPriceAdjustment.class)
					.equals(OpenPriceAdjustment.Properties.DIRECTION, PriceAdjustmentDirection.DISCOUNT)
					.equals(Properties.TYPE, PriceAdjustmentType.OPEN_PRICE)));
	/**
	 * Same lookup as the discount but filtered on SURCHARGE.
	 */
	private static final LocalCachedReference persistedOpenPriceSurcharge = new LocalCachedReference(new QueryReference(
			OpenPriceAdjustment.class,
			Query.select(OpenPriceAdjustment.class).active(OpenPriceAdjustment.class)
					.equals(OpenPriceAdjustment.Properties.DIRECTION, PriceAdjustmentDirection.SURCHARGE)
					.equals(Properties.TYPE, PriceAdjustmentType.OPEN_PRICE)));

	public OpenPriceAdjustment() {
		this.setDisplayable(false);
	}
	/**
	 * Private, so new stored instances come only from the two getters; it saves itself through
	 * PersistenceManager because this class's save override is empty.
	 */
	private OpenPriceAdjustment(String name, PriceAdjustmentDirection direction) {
		super(0, PriceAdjustmentUnit.FLAT_PRICE_UNIT, direction, name, PriceAdjustmentLevel.ITEM_LEVEL);
		this.setDisplayable(false);
		PersistenceManager.save(this);
	}

	protected SalesPriceAdjustment constructSalesPriceAdjustment(EventContext context) {
		// Sales adjustments built from either shared object are flat price adjustments linked back
		// to it.
		return new FlatPriceAdjustment(this, context);
	}

	protected static OpenPriceAdjustment getPersistedDiscount() {
		// Locking on the cached reference makes the check and create one step within this process,
		// so two threads cannot each create a discount.
		synchronized (persistedOpenPriceDiscount) {
			OpenPriceAdjustment adj  = (OpenPriceAdjustment) persistedOpenPriceDiscount.get();
			// Null means no stored discount was found, so one is created, saved by the
			// constructor, and cached for later calls.
			if (adj == null) {
				adj = new OpenPriceAdjustment("Open Price Discount", PriceAdjustmentDirection.DISCOUNT);
				persistedOpenPriceDiscount.set(adj);
			}
			return adj;
		}
	}

	protected static OpenPriceAdjustment getPersistedSurcharge() {
		// Same pattern as the discount, under its own lock so the two lookups do not block each
		// other.
		synchronized (persistedOpenPriceSurcharge) {
			OpenPriceAdjustment adj  = (OpenPriceAdjustment) persistedOpenPriceSurcharge.get();
			if (adj == null) {
				adj = new OpenPriceAdjustment("Open Price Surcharge", PriceAdjustmentDirection.SURCHARGE);
				persistedOpenPriceSurcharge.set(adj);
			}
			return adj;
		}

	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.OPEN_PRICE;
	}

	@Override
	public void delete() {
		MelveFen.LOG.warn("Cannot delete open price adjustment");
		return;
	}

	/**
	 * Empty, so later changes to an instance are not written; the constructor's
	 * PersistenceManager.save is the only write in this class.
	 */
	@Override
	public void save() {
	}

	/**
	 * Reports no pending changes, in line with the empty save.
	 */
	@Override
	public boolean hasChanged() {
		return false;
	}

}
