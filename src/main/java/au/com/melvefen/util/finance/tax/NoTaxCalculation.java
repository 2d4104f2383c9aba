/*
 * Handles a missing or empty code list: prices pass through unchanged, tax is Price.ZERO_NO_ROUND
 * and the breakdown is an empty list.
 */
package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

import java.util.Collections;
import java.util.List;

class NoTaxCalculation implements TaxCalculation {

	/**
	 * Matches null as well as an empty list, the two cases that the other calculations'
	 * isApplicable tests reject.
	 */
	static boolean isApplicable(List<? extends TaxCodeI> codes) {
		return codes == null || codes.isEmpty();
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getUntaxedPrice(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getUntaxedPrice(Price totalPrice) {
		return totalPrice;
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTotalTax(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getTotalTax(Price totalPrice) {
		return Price.ZERO_NO_ROUND;
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTaxAmounts(au.com.melvefen.util.Price)
	 */
	@Override
	public List<TaxAmount> getTaxAmounts(Price totalPrice) {

		// Collections.emptyList is immutable, so callers cannot add to the returned list.
		return Collections.emptyList();
	}

	@Override
	public Price getPriceIncTax(Price priceExTax) {
		return priceExTax;
	}

	@Override
	public Price getTaxFromExTaxPrice(Price extaxPrice) {
		return Price.ZERO_NO_ROUND;
	}
}
