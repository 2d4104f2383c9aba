/*
 * Assigns a customer to one seat of a table account by replacing that seat's CustomerSeatLink and
 * tagging the seat's items with the customer. The constructor checks assignability once. If the
 * check passes, it captures the table account, that seat's items and a CustomerPerSeatItemGroup
 * for the seat; if it fails, all three stay null and isValid returns false. The base class pricing
 * steps act on this seat item group rather than on the whole account.
 */
package melvefen.database.sales.customer.assignment.strategy;

import au.com.melvefen.configuration.Config;

import java.util.ArrayList;
import java.util.List;

import melvefen.action.ActionManager;
import melvefen.database.finance.CustomerPerSeatItemGroup;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.action.ActionFireOn;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.customer.CustomerSeatLink;
import melvefen.database.sales.customer.assignment.CustomerAssignmentContext;
import melvefen.database.sales.customer.assignment.CustomerAssignmentHelper;

public class CustomerPerSeatStrategy extends AbstractCustomerStrategy {
	private final int seat;
	private final TableAccount tableAccount;
	private final CustomerPerSeatItemGroup customerSeatItemGroup;
	private final List<SalesLineItem> items;
	
	
	public CustomerPerSeatStrategy(CustomerAssignmentContext context) {
		super(context);
		this.seat = customerAssignContext.getSeatNumber();
		// Callers must check isValid before the other methods, because they read tableAccount,
		// items or the seat item group. The helper does this check.
		if (isAssignable()) {
			tableAccount = (TableAccount)account;
			items = tableAccount.getItemsForSeat(seat);
			customerSeatItemGroup = new CustomerPerSeatItemGroup(tableAccount, customer, 
					new int[]{seat});
		} else {
			tableAccount = null;
			items = null;
			customerSeatItemGroup = null;
		}
	}
	
	
	public boolean isValid() {
		return tableAccount != null;
	}
	
	
	@Override
	public boolean assignCustomer() {
		// isAssignable is evaluated again here, so a change since construction, such as the
		// account closing, makes this return false.
		if (isAssignable()) {
			//Remove any seat links to that seat
			List<CustomerSeatLink> toRemove = new ArrayList<CustomerSeatLink>();
			// Links for this seat are collected first and removed after the loop, so the link
			// collection is not changed while it is being iterated. One new link is then added.
			for (CustomerSeatLink link : tableAccount.getSeatLinks()) {
				if (link.getSeat() == seat) {
					toRemove.add(link);
				}
			}
			tableAccount.removeSeatLinks(toRemove);
			//Add it to the tableAccount
			CustomerSeatLink link = new CustomerSeatLink(seat, customer, tableAccount);
			tableAccount.addSeatLink(link);
			
			if (Config.getBooleanValue("DoActionOnCustomerSet")) {
				ActionManager.getInstance().triggerAction(
						ActionFireOn.CustomerSet, 
						new TriggerActivationContext(new TriggerActivationContext(eventContext, customer)));
			}
			// Assignment here also runs the full item and pricing update. The list it returns is
			// always empty and is discarded.
			updateItemsForCustomer();
			return true;
		}
		return false;
	}
	
	
	private boolean isAssignable() {
		// Valid seats run from 0 to getMaxPatrons inclusive. For example, with 4 patrons, seats 0
		// to 4 pass and seat 5 fails.
		if (customer == null || account == null || !account.isOpen()
				||!TableAccount.TYPE.equals(account.getAccountType())
				|| seat > getMaxPatrons() || seat < 0) {
			return false;
		}
		return true;
	}
	
	
	private int getMaxPatrons() {
		//TableExtension requires the table's actual max patrons
		//BUT this is an override - if coversAndSeats is being used for table
		// then maxPatrons/coversFilled will be the number of the covers
		// and seats will hold the actual number of seats
		// Check the Account type and override property value according to account type
		boolean isCoversAndSeatsSeparated = SystemProperty.getInstance().isCoversAndSeatsSeparated();
		// For plain or online table types with covers and seats separated, the limit is the
		// table's seat count. Otherwise it is the account's patron count.
		if(AccountType.tableType.equals(account.getAccountType()) 
				|| AccountType.onlineTableType.equals(account.getAccountType())){
			TableAccount tableAccount = (TableAccount)account;
			if(isCoversAndSeatsSeparated){
				return tableAccount.getSeats();
			}
		}
		return account.getNumPatrons();
	}


	@Override
	public boolean isCustomerEqual() {
		// True when the customer is linked to any seat of the table, not only this strategy's
		// seat.
		for (CustomerSeatLink link : tableAccount.getSeatLinks()) {
			if (link.getCustomer().equals(customer)) {
				return true;
			}
		}
		
		return false;
	}


	@Override
	public Customer getAssignedCustomer() {
		// Returns the customer of the first link found for this seat, or null when the seat has no
		// link.
		for (CustomerSeatLink link : tableAccount.getSeatLinks()) {
			if (link.getSeat() == seat) {
				return link.getCustomer();
			}
		}
		return null;
	}
	
	
	@Override
	public ItemGroup getItemGroup() {
		return customerSeatItemGroup;
	}


	@Override
	protected void assignItemsToCustomer() {
		for (SalesLineItem item : items) {
			item.setCustomer(customer);
		}
	}


	@Override
	protected ItemGroup getItemGroupForStrategy() {
		return customerSeatItemGroup;
	}


	@Override
	protected List<SalesLineItem> finalizeAssignment() {
		// Only the seat log entry is written here. No card link or auto-fill happens, and the
		// result is always an empty list.
		if (customer != null && CustomerAssignmentHelper.UNKNOWN_SEAT != seat) {
			TerminalEventLog.logCustomerSetToSeat(eventContext, tableAccount, seat);
		}
		return new ArrayList<SalesLineItem>();
	}

}
