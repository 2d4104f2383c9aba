/*
 * Treats two customers as duplicates when both exist and share a card number, compared without
 * regard to case; every other pair, including pairs where either card number is missing, yields
 * null.
 */
package melvefen.gui.duplicate.customer;

import au.com.melvefen.duplicate.Duplicate;
import au.com.melvefen.duplicate.DuplicateDetectionStrategy;
import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.sales.Customer;

/**
 * A {@link CustomerCardDuplicateDetectionStrategy} compares {@link Customer}s by their card number.
 */
public class CustomerCardDuplicateDetectionStrategy implements DuplicateDetectionStrategy<Customer> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Duplicate<Customer> compare(Customer first, Customer second) {
		// Only the first card number is checked for null and empty; a null second card number
		// simply fails equalsIgnoreCase. Example: "AB12" and "ab12" match, while an empty first
		// card number never matches.
		if (first != null && second != null && first.getCardID() != null && !first.getCardID().isEmpty()
				&& first.getCardID().equalsIgnoreCase(second.getCardID())) {
			return new Duplicate<Customer>(first, second);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#getSearchOrderByProperty()
	 */
	@Override
	public PropertiedObject.Property getSearchOrderByProperty() {
		return Customer.Properties.CARD_ID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#getType()
	 */
	@Override
	public CustomerDuplicateDetectionStrategyType getType() {
		return CustomerDuplicateDetectionStrategyType.CardNo;
	}

}
