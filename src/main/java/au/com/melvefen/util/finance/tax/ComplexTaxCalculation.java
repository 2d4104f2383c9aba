/*
 * Compounds several tax rates. Codes that share a sequence number form one group whose rates add
 * together, and successive groups multiply onto the price. The constructor sorts a copy of the
 * codes by sequence and buckets them into a jagged array in ascending sequence order. Every
 * calculation then walks that array from the last group back to the first. isApplicable accepts
 * any non-empty list, so its test is the broadest of the four calculations here.
 */
package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A complex tax code is one that has more than one tax code with a sequence
 * number, and at least one of the tax codes has the same sequence number as
 * another
 */
class ComplexTaxCalculation implements TaxCalculation {
	static boolean isApplicable(List<? extends TaxCodeI> codes) {
		return codes != null && codes.size() > 0;
	}

	ComplexTaxCalculation(List<? extends TaxCodeI> codes) {
		numCodes = codes.size();

		// do a copy
		List<TaxCodeI> sortedList = new ArrayList<TaxCodeI>(codes);
		// Collections.sort is stable, so codes with an equal sequence keep their input order
		// inside a group.
		Collections.sort(sortedList, new Comparator<TaxCodeI>() {

			@Override
			public int compare(TaxCodeI o1, TaxCodeI o2) {
				// double compare worksinstead of int compare
				return Double.compare(o1.getSequence(), o2.getSequence());
			}
		});

		// LinkedHashMap keeps insertion order, which after the sort is ascending sequence; e.g.
		// codes c,a,b with sequences 2,1,1 become groups [a,b] then [c].
		Map<Integer, List<TaxCodeI>> codeMap = new LinkedHashMap<Integer, List<TaxCodeI>>();
		for (TaxCodeI nextCode : sortedList) {
			Integer sequence = nextCode.getSequence();
			if (!codeMap.containsKey(sequence)) {
				codeMap.put(sequence, new ArrayList<TaxCodeI>());
			}
			codeMap.get(sequence).add(nextCode);
		}

		groupedTaxCodes = new TaxCodeI[codeMap.size()][];
		int index = 0;
		for (Integer key : codeMap.keySet()) {
			List<TaxCodeI> theCodes = codeMap.get(key);

			groupedTaxCodes[index] = theCodes.toArray(new TaxCodeI[theCodes
					.size()]);
			index++;
		}
	}

	private TaxCodeI[][] groupedTaxCodes;
	/**
	 * Count of codes across all groups, used to size the array that getTaxAmounts fills.
	 */
	private int numCodes;

	/**
	 * @see au.com.melvefen.util.finance.tax.TaxCalculation#getUntaxedPrice(au.com.melvefen.util.Price)
	 */
	@Override
	public Price getUntaxedPrice(Price totalPrice) {
		double groupedBase = totalPrice.doubleValue();

		for (int group = groupedTaxCodes.length - 1; group >= 0; group--) {
			groupedBase /= (1 + sum(groupedTaxCodes[group]));
		}

		return new Price(groupedBase, 0d);
	}

	@Override
	public Price getPriceIncTax(Price priceExTax) {
		double groupedBase = priceExTax.doubleValue();

		for (int group = groupedTaxCodes.length - 1; group >= 0; group--) {
			groupedBase *= (1 + sum(groupedTaxCodes[group]));
		}

		return new Price(groupedBase, 0d);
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
		TaxAmount[] amounts = new TaxAmount[numCodes];
		int index = amounts.length - 1;
		double groupedBase = totalPrice.doubleValue();
		// Groups are peeled off from the highest sequence, and after each division groupedBase is
		// the price before that group was added, so that group's taxes are charged on the earlier
		// taxes too. E.g. 121 with groups [0.1],[0.1]: the last group has base 110 and tax 11; the
		// first has base 100 and tax 10.
		for (int group = groupedTaxCodes.length - 1; group >= 0; group--) {
			groupedBase /= (1 + sum(groupedTaxCodes[group]));

			// Filling from the end with one shared index leaves the amounts in the same order as
			// the sorted codes.
			for (int i = groupedTaxCodes[group].length - 1; i >= 0; i--) {
				double taxAmount = groupedTaxCodes[group][i].getRate()
						* groupedBase;
				amounts[index] = new TaxAmount(groupedTaxCodes[group][i],
						new Price(taxAmount, 0d));
				index--;
			}
		}

		return Arrays.asList(amounts);
	}

	/**
	 * Adds the rates of one group; it reads codes[0] unguarded, and every group the constructor
	 * builds has at least one code.
	 */
	private double sum(TaxCodeI[] codes) {
		double totalRate = codes[0].getRate();
		if (codes.length > 1) {
			for (int i = 1; i < codes.length; i++) {
				totalRate += codes[i].getRate();
			}
		}

		return totalRate;
	}

	@Override
	public String toString() {

		return "ComplexTax:" + Arrays.toString(groupedTaxCodes);
	}

	@Override
	public Price getTaxFromExTaxPrice(Price extaxPrice) {
		return getPriceIncTax(extaxPrice).subtract(extaxPrice);

	}
}
