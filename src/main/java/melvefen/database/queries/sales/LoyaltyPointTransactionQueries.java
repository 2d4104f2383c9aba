/*
 * Loads every loyalty point transaction whose customer property equals the given customer, through
 * an ObjectQuery run by PersistenceManager.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.sales.Customer;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;

public class LoyaltyPointTransactionQueries {

	public static List<LoyaltyPointTransaction> getLoyaltyTxnsFor(Customer theCustomer){
		ObjectQuery query = Query.select(LoyaltyPointTransaction.class)
			.equals(LoyaltyPointTransaction.Properties.CUSTOMER, theCustomer);
		// The customer condition travels inside the query string, so the parameter array is null.
		return PersistenceManager.getObjectList(LoyaltyPointTransaction.class, query.toString(), null);
	}
	
}
