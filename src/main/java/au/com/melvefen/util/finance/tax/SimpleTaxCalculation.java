/*
 * Applies exactly one tax code, scaling prices by (1 + rate) in either direction. The tax
 * breakdown is a one-element list holding the whole tax.
 */
package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

import java.util.Collections;
import java.util.List;

/**
 * A simple tax is a single tax code applied to the price.
 */
public class SimpleTaxCalculation implements TaxCalculation {
	static boolean isApplicable(List<? extends TaxCodeI> codes) {

		return codes != null && codes.size() == 1;
	}

	public SimpleTaxCalculation(List<? extends TaxCodeI> yourTaxCodes) {
		// Only the first element is read; isApplicable is true only for lists of size one.
		taxCode = yourTaxCodes.get(0);
	}

	final private TaxCodeI taxCode;

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getUntaxedPrice(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getUntaxedPrice(Price totalPrice) {
		double totalRate = 1d + taxCode.getRate();
		// E.g. 110 at rate 0.1 gives 110 / 1.1 = 100.
		double untaxedPrice = totalPrice.doubleValue() / totalRate;

		return new Price(untaxedPrice, 0d);
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTotalTax(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getTotalTax(Price totalPrice) {
		// The tax is whatever is left once the untaxed price is removed: 110 - 100 = 10 for rate
		// 0.1.
		double totalTax = totalPrice.doubleValue()
				- getUntaxedPrice(totalPrice).doubleValue();
		return new Price(totalTax, 0d);
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTaxAmounts(au.com.melvefen.util.Price)
	 */
	@Override
	public List<TaxAmount> getTaxAmounts(Price totalPrice) {
		return Collections.singletonList(new TaxAmount(taxCode,
				getTotalTax(totalPrice)));
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getPriceIncTax(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getPriceIncTax(Price priceExTax) {
		double totalRate = 1d + taxCode.getRate();
		double updatedPrice = priceExTax.doubleValue() * totalRate;

		return new Price(updatedPrice, 0d);
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTaxFromExTaxPrice(au.com
	 *      .melvefen.util.Price)
	 */
	@Override
	public Price getTaxFromExTaxPrice(Price priceExTax) {
		// Multiplies by the rate directly rather than subtracting, e.g. 100 * 0.1 = 10, which in
		// exact arithmetic equals the tax-inclusive price minus the ex-tax price (110 - 100).
		return new Price(priceExTax.doubleValue() * taxCode.getRate(), 0d);
	}

	@Override
	public String toString() {

		return "SimpleTax:" + taxCode.toString();
	}

}
