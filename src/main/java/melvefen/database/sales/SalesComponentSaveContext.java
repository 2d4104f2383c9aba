/*
 * Immutable value passed as a SaveContext when saving a sales component, carrying the stock area
 * to decrement plus the saved and unsaved sales quantities.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.units.SalesQuantity;

import melvefen.database.stock.StockArea;

public class SalesComponentSaveContext implements SaveContext {

	public final SalesQuantity savedQuantity;
	public final SalesQuantity unsavedQuantity;
	public final StockArea decrementArea;

	/**
	 * Arguments arrive in a different order from the fields: area, then saved, then unsaved
	 * quantity.
	 */
	public SalesComponentSaveContext(StockArea decArea, SalesQuantity savedQty, SalesQuantity unsavedQty) {
		this.decrementArea = decArea;
		this.savedQuantity = savedQty;
		this.unsavedQuantity = unsavedQty;
	}
}
