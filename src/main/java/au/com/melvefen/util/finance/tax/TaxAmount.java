package au.com.melvefen.util.finance.tax;

import au.com.melvefen.util.Price;

/**
 * A value class containing a tax code and an amount 
 * 
 */
public class TaxAmount {

	/**
	 * Keeps the given references as they are; neither is checked for null.
	 */
	public TaxAmount(TaxCodeI code, Price price) {
		this.taxCode = code;
		this.amount = price;

	}

	final public TaxCodeI taxCode;
	final public Price amount;

	
}
