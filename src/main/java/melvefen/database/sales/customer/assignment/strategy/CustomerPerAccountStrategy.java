/*
 * Assigns a customer to a whole account. The account is itself the item group, its customer field
 * holds the assignment, and all its items are re-tagged through the account's item helper. Setting
 * the customer can fire a configured action. Finalization logs the change, links the customer's
 * card and may auto-fill items from the customer's last account.
 */
package melvefen.database.sales.customer.assignment.strategy;

import au.com.melvefen.configuration.Config;

import java.util.ArrayList;
import java.util.List;

import melvefen.action.ActionManager;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.CustomerCard;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.action.ActionFireOn;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCardHelper;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.customer.assignment.CustomerAssignmentContext;

public class CustomerPerAccountStrategy extends AbstractCustomerStrategy {


	public CustomerPerAccountStrategy(CustomerAssignmentContext context) {
		super(context);
	}
	
	
	@Override
	public boolean assignCustomer() {
		// Assigns only on an open account whose customer is missing or different. Reassigning the
		// same customer returns false with no change, while a null customer clears an existing
		// one. This method does not itself run updateItemsForCustomer.
		if (account != null && account.isOpen() && (!account.hasCustomer() 
				|| !getAssignedCustomer().equals(customer))) {
			account.setCustomer(customer, eventContext);
			
			if (Config.getBooleanValue("DoActionOnCustomerSet")) {
				ActionManager.getInstance().triggerAction(
						ActionFireOn.CustomerSet, 
						new TriggerActivationContext(new TriggerActivationContext(eventContext, customer)));
			}
			return true;
		}
		return false;
	}


	@Override
	public boolean isCustomerEqual() {
		return account.hasCustomer() && getAssignedCustomer().equals(customer);
	}


	@Override
	public Customer getAssignedCustomer() {
		return account.getCustomer();
	}
	
	
	@Override
	public ItemGroup getItemGroup() {
		return account;
	}


	@Override
	protected void assignItemsToCustomer() {
		account.getItemHelper().setCustomerItems(customer);
	}


	@Override
	protected ItemGroup getItemGroupForStrategy() {
		return account;
	}


	@Override
	protected List<SalesLineItem> finalizeAssignment() {
		if (customer != null) {
			TerminalEventLog.logCustomerSetToAccount(eventContext, account);
			
			// link the customer's card to the account
			CustomerCardHelper helper = new CustomerCardHelper();
			// If makeCard returns null, the account's card id is left as it was.
			CustomerCard card = helper.makeCard(customer.getCardID());
			if (card != null) {
				account.setCardId(card.getCardId());
			}

		}
		
		// Checked after the block above. With no customer on the account, nothing is auto-filled
		// and an empty list is returned.
		if (account.getCustomer() == null) return new ArrayList<SalesLineItem>();
		
		List<SalesLineItem> newItems = new ArrayList<SalesLineItem>();

		// Only auto-filled items are returned, so the list is empty when auto-fill is off.
		if (account.shouldAutoFillAccount()) {
			newItems.addAll(account.autoFillLastAccountForCustomer(eventContext));
		}
		return newItems;
	}

}
