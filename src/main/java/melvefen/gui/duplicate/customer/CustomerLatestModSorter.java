package melvefen.gui.duplicate.customer;

import java.util.Comparator;

import melvefen.database.sales.Customer;

/**
 * Sorter that sorts by modification date.
 */
public class CustomerLatestModSorter implements Comparator<Customer> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Customer o1, Customer o2) {
		// Ascending by getMod(). Both customers must have a non-null mod value.
		return o1.getMod().compareTo(o2.getMod());
	}

}
