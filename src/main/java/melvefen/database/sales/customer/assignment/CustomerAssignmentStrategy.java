/*
 * Operations a customer-assignment strategy offers: setting the customer, comparing it, reading it
 * back, updating items, and exposing the affected item group.
 */
package melvefen.database.sales.customer.assignment;

import java.util.List;

import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;

public interface CustomerAssignmentStrategy {

	boolean assignCustomer();


	boolean isCustomerEqual();


	Customer getAssignedCustomer();


	List<SalesLineItem> updateItemsForCustomer();


	ItemGroup getItemGroup();

}
