package melvefen.gui.duplicate.customer;

import java.util.Comparator;

import melvefen.database.sales.Customer;

/**
 * Sorter that uses a criteria of most loyalty points.
 */
public class CustomerMostPointsSorter implements Comparator<Customer> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Customer o1, Customer o2) {
		// Reversed subtraction so the customer with more loyalty points sorts first.
		return o2.getLoyaltyPoints() - o1.getLoyaltyPoints();
	}

}
