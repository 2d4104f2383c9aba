/*
 * Orders customers by the creation date of their first account, running a parameterised lookup for
 * each customer on every comparison; a customer with an account sorts before one without.
 */
package melvefen.gui.duplicate.customer;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Comparator;

import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;

/**
 * Sorter that uses an oldest account creation date heuristic.
 */
public class CustomerHistorySorter implements Comparator<Customer> {

	ObjectQuery baseQuery = Query.select(Account.class).orderBy(Account.Properties.CREATION_DATE_TIME)
			.equals(Account.Properties.CUSTOMER, " ? ", true).limit(1);

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Customer o1, Customer o2) {
		Account account1 = PersistenceManager.getObject(Account.class, baseQuery.copy().toString(),
				new Object[] { o1 });
		Account account2 = PersistenceManager.getObject(Account.class, baseQuery.copy().toString(),
				new Object[] { o2 });

		if (account1 != null) {
			// Only a strictly earlier date returns -1, so equal creation dates give 1 whichever
			// customer is passed first.
			if (account2 == null || account1.getCreationDateTime().before(account2.getCreationDateTime())) {
				return -1;
			} else {
				return 1;
			}
		} else {
			if (account2 == null) {
				return 0;
			} else {
				return 1;
			}
		}
	}

}
