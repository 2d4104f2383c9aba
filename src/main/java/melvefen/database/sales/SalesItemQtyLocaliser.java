package melvefen.database.sales;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

/**
 * The single purpose of this class is to localise sales item
 * quantities to a given trading day and shift.
 *
 */
public class SalesItemQtyLocaliser {

	/**
	 * The trading day.
	 */
	private final TradingDay day;
	
	/**
	 * The shift.
	 */
	private final Shift shift;
	
	/**
	 * Build the localiser.
	 * @param tradingDay the trading day to localise the sales item quantity to.
	 * @param theShift the shift to localise the sales item quantity to.
	 */
	public SalesItemQtyLocaliser(
		final TradingDay tradingDay,
		final Shift theShift) {
		this.day = tradingDay;
		this.shift = theShift;
	}
	
	/**
	 * Localise a sales item quantity.
	 * 
	 * @param itemQty the quantity to set the trading day and shift on.
	 */
	public void localiseItemQty(final SalesItemQuantity itemQty) {
		// Both fields are overwritten unconditionally, with whatever day and shift this localiser
		// was built with, null included.
		itemQty.setTradingDay(this.day);
		itemQty.setShift(this.shift);
	}
}
