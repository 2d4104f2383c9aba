/*
 * Ranks customers by how many of eleven listed properties hold a value, placing the fuller record
 * first; string properties count only when non-empty, other types only when non-null.
 */
package melvefen.gui.duplicate.customer;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Comparator;

import melvefen.database.sales.Customer;

/**
 * Sort by number of non-null, non-empty properties, big first.
 */
public class CustomerMostDetailsSorter implements Comparator<Customer> {

	private final PropertiedObject.Property[] PROPS_TO_CHECK = { Customer.Properties.FIRST_NAME, Customer.Properties.LAST_NAME,
			Customer.Properties.PRIMARY_PHONE_NUMBER, Customer.Properties.SECONDARY_PHONE_NUMBER,
			Customer.Properties.HOUSE_NUMBER, Customer.Properties.ROOM_APT_NUMBER, Customer.Properties.STREET_NAME,
			Customer.Properties.STREET_TYPE, Customer.Properties.TITLE, Customer.Properties.E_MAIL, Customer.Properties.DOB };

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Customer o1, Customer o2) {
		// Subtracting o1's count from o2's gives descending order: with 7 filled fields for o1 and
		// 4 for o2 the result is -3, so o1 sorts first.
		return getCustomerDetailWeight(o2) - getCustomerDetailWeight(o1);
	}

	private int getCustomerDetailWeight(Customer customer) {
		int cusWeight = 0;

		// A null customer scores 0 and sorts after any customer with at least one counted field.
		if (customer != null) {
			for (PropertiedObject.Property prop : PROPS_TO_CHECK) {
				if (prop.getType() == String.class) {
					String value = (String) customer.getPropertyValue(prop);
					if (value != null && !value.isEmpty()) {
						cusWeight++;
					}
				} else if (customer.getPropertyValue(prop) != null) {
					cusWeight++;
				}
			}
		}

		return cusWeight;
	}

}
