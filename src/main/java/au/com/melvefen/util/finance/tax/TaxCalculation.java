package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

import java.util.List;

/**
 * An interface for calculating tax rates. The math differs when you
 * have multiple sequential taxes on one line or hierarchical combinations
 * of both. The idea is we have a simple interface (read a closed world)
 * with objects MelveFen understands. If you have a complex custom scheme,
 * you need to implement it yourself
 *
 */
public interface TaxCalculation {


	/**
	 * @param totalPrice - the price of the item or total, including tax. 
	 * @return - the price with all taxes removed
	 */
	public abstract Price getUntaxedPrice(Price totalPrice);
	
	/**
	 * Adds all taxes to an ex-tax price. The implementations here undo getUntaxedPrice, so 100 at
	 * a single 0.1 rate gives 110.
	 */
	public abstract Price getPriceIncTax(Price priceExTax);
	

	/**
	 * @param totalPrice - the price of the item or total, including tax. 
	 * @return - the tax contained in the price
	 */
	public abstract Price getTotalTax(Price totalPrice);

	/**
	 * @param totalPrice - the price of the item or total, including tax.
	 * @return - a list of tax amounts in the order they should be applied based on 
	 * tax code sequence & the total
	 */
	public abstract List<TaxAmount> getTaxAmounts(Price totalPrice);
	
	/* tax to add to a price that excludes tax */
	public abstract Price getTaxFromExTaxPrice(Price extaxPrice);

}
