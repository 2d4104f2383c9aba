package au.com.melvefen.util.finance.tax;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;

/**
 * The Tax Man is responsible to plugging in the various
 * taxes. You ask this guy how much of your hard earned model price has gone to tax
 * (or luck of the draw, how much of your taxed price is actual product price)
 * 
 * 
 */
public class TaxMan {
	/**
	 * Created on the first call to getInstance; the calculation cache lives with this single
	 * instance.
	 */
	private static TaxMan instance;

	/**
	 * Keyed by the summed hash codes of a code list, so the same codes in any order map to one
	 * calculation. Null and empty lists both use key 0.
	 */
	private final Map<Long, TaxCalculation> calcMap = new HashMap<Long, TaxCalculation>();
	private TaxMan() {
	}

	public static TaxMan getInstance() {
		if (instance == null) {
			instance = new TaxMan();
		}

		return instance;
	}

	/**
	 * Asks the tax man how much tax went into the over all price.
	 * 
	 * @param totalPrice - the final price you paid
	 * @param appliedCodes - the tax codes which were applied (can null, be empty, 1 tax , multiple taxes)
	 * @return a price with all the tax which went into totalprice
	 */
	public Price getTotalTax(Price totalPrice,
			List<? extends TaxCodeI> appliedCodes) {
		// Both branches hand the calculation an unrounded price, since getUnrounded returns the
		// value itself when its round amount is already 0.
		if (totalPrice.getRoundAmount() == 0) {
			return getCalculation(appliedCodes).getTotalTax(totalPrice);
		}
		return getCalculation(appliedCodes).getTotalTax(getUnrounded(totalPrice));
	}

	

	/**
	 * Asks the tax man how much / Price really carries the value or goods / services of the purchase
	 * 
	 * @param totalPrice - the final price you paid
	 * @param appliedCodes - the tax codes which were applied (can null, be empty, 1 tax , multiple taxes)
	 * @return a price with all the tax which went into totalprice removed
	 */
	public Price getUntaxedPrice(Price totalPrice,
			List<? extends TaxCodeI> appliedCodes) {
		return getCalculation(appliedCodes).getUntaxedPrice(
				getUnrounded(totalPrice));
	}
	
	
	
	/**
	 * a convenience method which pulls out the tax codes from a set of propertied objects,
	 * e.g. List of TransactionLineItems
	 * 
	 * @param totalPrice
	 * @param taxHolders
	 * @param property
	 * @return the price with the tax removed
	 */
	public Price getUntaxedPrice(Price totalPrice, List<? extends PropertiedObject> taxHolders, PropertiedObject.Property<? extends TaxCodeI> property){
		// With no holders the price is returned as passed, rounding included, without consulting a
		// calculation.
		if (taxHolders == null || taxHolders.size() == 0) {
			return totalPrice;
		}
		
		
		if (taxHolders.size() == 1) {
			return getUntaxedPrice(totalPrice, Collections.singletonList(PropertiedObject.PropsHelper.getPropertyValue(taxHolders.get(0), property)));
		}
		
		// One code per holder, so a code shared by several holders appears once for each of them.
		List<TaxCodeI> codes = new ArrayList<TaxCodeI>(taxHolders.size());
		for (int i = 0; i < taxHolders.size(); i++) {
			codes.add(PropertiedObject.PropsHelper.getPropertyValue(taxHolders.get(i), property));
		}
		
		return getUntaxedPrice(totalPrice, codes);
		
	}
	
	

	/**
	 * See the Tax Amounts that went into the total price.
	 * 
	 * @param totalPrice
	 * @param appliedCodes
	 * @return a list taxamounts that sum to the difference between tax price and untaxed price
	 */
	public List<TaxAmount> getTaxAmounts(Price totalPrice,
			List<? extends TaxCodeI> appliedCodes) {
		return getCalculation(appliedCodes).getTaxAmounts(
				getUnrounded(totalPrice));
	}

	/**
	 * A round amount of 0 means no rounding, so a rounded price is rebuilt from its double value
	 * with round amount 0.
	 */
	private Price getUnrounded(Price value) {
		if (value.getRoundAmount() != 0d) {
			return new Price(value.doubleValue(), 0d);
		}

		return value;
	}

	private TaxCalculation getCalculation(List<? extends TaxCodeI> appliedCodes) {

		// Accumulated in a long so that adding up int hash codes does not wrap.
		long puduHashCold = 0;
		if (appliedCodes != null) {
			if (appliedCodes.size() == 1) {
				puduHashCold = appliedCodes.get(0).hashCode();
			} else if (appliedCodes.size() > 1) {
				for (TaxCodeI code : appliedCodes) {

					puduHashCold += code.hashCode();
				}
			}

		}

		Long actualKey = puduHashCold;
		// A miss builds and stores a calculation. createCalculation throws rather than returning
		// null, so the second lookup finds it.
		if (calcMap.get(actualKey) == null) {
			TaxCalculation calc = createCalculation(appliedCodes);
			calcMap.put(actualKey, calc);
		}

		return calcMap.get(actualKey);
	}

	private TaxCalculation createCalculation(
			List<? extends TaxCodeI> appliedCodes) {
		// Order matters: no-tax for null or empty, simple for exactly one code, sequential when
		// all sequences differ, and complex for the rest, which have repeated sequences.
		if (NoTaxCalculation.isApplicable(appliedCodes)) {
			MelveFen.LOG.info("Creating a NoTaxCode calculation for "
					+ appliedCodes);
			return new NoTaxCalculation();
		}

		if (SimpleTaxCalculation.isApplicable(appliedCodes)) {
			MelveFen.LOG.info("Creating Tax Code Calculation for :"
					+ appliedCodes);
			return new SimpleTaxCalculation(appliedCodes);
		}

		if (SequentialTaxCalculation.isApplicable(appliedCodes)) {
			MelveFen.LOG
					.info("Creating Sequential Tax Code Calculation for :"
							+ appliedCodes);
			return new SequentialTaxCalculation(appliedCodes);
		}

		if (ComplexTaxCalculation.isApplicable(appliedCodes)) {
			MelveFen.LOG.info("Creating Complex Tax Code Calculation for "
					+ appliedCodes);
			return new ComplexTaxCalculation(appliedCodes);
		}

		throw new IllegalArgumentException(
				"Cannot create a tax code for the set of codes :"
						+ appliedCodes);
	}

	public Price getPriceIncTax(Price priceExTax,
			List<? extends TaxCodeI> appliedTaxCodes) {
		if (priceExTax.getRoundAmount() == 0) {
			return getCalculation(appliedTaxCodes).getPriceIncTax(priceExTax);
		}
		return getCalculation(appliedTaxCodes).getPriceIncTax(getUnrounded(priceExTax));
	}

	public Price getTaxFromExTaxPrice(Price priceExTax, List<? extends TaxCodeI> appliedTaxCodes) {
		if (priceExTax.getRoundAmount() == 0) {
			return getCalculation(appliedTaxCodes).getTaxFromExTaxPrice(priceExTax);
		}
		return getCalculation(appliedTaxCodes).getTaxFromExTaxPrice(getUnrounded(priceExTax));
	}
}
