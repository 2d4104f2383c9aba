/*
 * Compounds tax codes one after another in ascending sequence order, each rate applied to the
 * price that already carries the earlier taxes. The constructor stores a sorted copy of the codes.
 * Every method walks that copy from the highest sequence down, dividing out or multiplying in (1 +
 * rate) at each step.
 */
package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A sequential tax is one that has more than one tax code assigned and NO tax
 * codes have the same sequence no
 */
class SequentialTaxCalculation implements TaxCalculation {
	static boolean isApplicable(List<? extends TaxCodeI> codes) {

		if (codes == null || codes.size() == 0) {
			return false;
		}
		Set<Integer> sequences = new HashSet<Integer>();

		for (TaxCodeI code : codes) {
			sequences.add(code.getSequence());
		}

		// Sequences must all be distinct: sequences 1,2 give a set of size 2 and pass, while 1,1
		// collapse to size 1 and fail. A single code also passes.
		return codes.size() == sequences.size();
	}

	SequentialTaxCalculation(List<? extends TaxCodeI> codes) {
		// do a copy
		List<TaxCodeI> sortedList = new ArrayList<TaxCodeI>(codes);
		Collections.sort(sortedList, new Comparator<TaxCodeI>() {

			@Override
			public int compare(TaxCodeI o1, TaxCodeI o2) {
				// double compare worksinstead of int compare
				return Double.compare(o1.getSequence(), o2.getSequence());
			}
		});

		// Index order here is ascending sequence, which getTaxAmounts relies on when it stores
		// each result at amounts[i].
		this.taxCodes = sortedList.toArray(new TaxCodeI[sortedList.size()]);
	}

	private final TaxCodeI[] taxCodes;

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getUntaxedPrice(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getUntaxedPrice(Price totalPrice) {
		double nextBasePrice = totalPrice.doubleValue();

		for (int i = taxCodes.length - 1; i >= 0; i--) {
			// Multiplication commutes, so the walk direction does not change this result; e.g.
			// 115.5 / 1.05 / 1.1 = 100.
			nextBasePrice = nextBasePrice / (1d + taxCodes[i].getRate());
		}

		return new Price(nextBasePrice, 0d);
	}

	@Override
	public Price getPriceIncTax(Price priceExTax) {
		double nextBasePrice = priceExTax.doubleValue();

		for (int i = taxCodes.length - 1; i >= 0; i--) {
			nextBasePrice = nextBasePrice * (1d + taxCodes[i].getRate());
		}

		return new Price(nextBasePrice, 0d);
	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTotalTax(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getTotalTax(Price totalPrice) {

		return totalPrice.subtract(getUntaxedPrice(totalPrice));

	}

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getTaxAmounts(au.com.melvefen.util.Price)
	 */
	@Override
	public List<TaxAmount> getTaxAmounts(Price totalPrice) {
		TaxAmount[] amounts = new TaxAmount[taxCodes.length];
		double runningBase = totalPrice.doubleValue();
		// With rates 0.1 (sequence 1) and 0.05 (sequence 2) and a total of 115.5: at i=1 the base
		// is 110 and the tax 5.5; at i=0 the base is 100 and the tax 10. The amounts sum to 15.5.
		for (int i = taxCodes.length - 1; i >= 0; i--) {
			runningBase = runningBase / (1d + taxCodes[i].getRate());
			double taxAmount = taxCodes[i].getRate() * runningBase;
			amounts[i] = new TaxAmount(taxCodes[i], new Price(taxAmount, 0d));
		}

		return Arrays.asList(amounts);
	}

	@Override
	public String toString() {

		return "SequentialTax:" + Arrays.toString(taxCodes);
	}

	@Override
	public Price getTaxFromExTaxPrice(Price extaxPrice) {
		return getPriceIncTax(extaxPrice).subtract(extaxPrice);

	}

}
