/*
 * Picks and adds sales items on an account. An instance wraps one account for adding items. The
 * static methods filter line items by a property value. For example, when customers are assigned
 * per seat, they return only the unpaid items belonging to one customer.
 */
package melvefen.database.sales;

import au.com.melvefen.glazedlists.PropertyMatcher;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.sales.customer.assignment.CustomerAssignmentHelper;

public class AccountItemsHelper {

	private final Account account;

	public AccountItemsHelper(Account acc) {
		account = acc;
	}

	public void addActiveItems(SalesItem item) {
		// Items that already have saved items go into the account's modifiable active list, and
		// are skipped if that list is null. All other items go through the item helper.
		if (item.hasSavedItems()) {
			if (account.getActiveItemsModifiable() != null) {
				account.getActiveItemsModifiable().add(item);
			}
		} else {
			account.getItemHelper().addItem(item);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<SalesLineItem> getItemsFor(List<? extends SalesLineItem> items, PropertyAccessor prop, Object match) {
		// The matching items keep their input order. An empty input gives a new, empty list.
		PropertyMatcher matcher = new PropertyMatcher(prop);
		matcher.setMatchValue(match);
		List<SalesLineItem> matchList = new ArrayList<SalesLineItem>();
		for (SalesLineItem item : items) {
			if (matcher.matches(item)) {
				matchList.add(item);
			}
		}
		return matchList;
	}

	public static List<? extends SalesLineItem> getTableCustomerItems(Account account, Customer customer) {
		if (new CustomerAssignmentHelper().isAssignmentPerSeat(account)) {
			return AccountItemsHelper.getItemsFor(account.getItemHelper().getUnpaidItems(), SalesLineItem.Properties.CUSTOMER, customer);
		} else {
			return account.getItemHelper().getUnpaidItems();
		}
	}
}
