/*
 * Holds, in final fields, the customer, account, seat number and event context of one assignment
 * request. The helper and both strategies read their inputs from it through these getters.
 */
package melvefen.database.sales.customer.assignment;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;

public class CustomerAssignmentContext {
	private final Customer customer;
	private final Account account;
	/**
	 * A negative value means the assignment is not for a seat. CustomerPerSeatStrategy treats any
	 * value below 0 as not assignable.
	 */
	private final int seatNumber;
	private final EventContext eventContext;
	
	
	/**
	 * @param theSeatNumber pass negative number if not seat customer assign
	 */
	public CustomerAssignmentContext(Customer theCustomer, Account theAccount, 
			int theSeatNumber, EventContext theEventContext) {
		customer = theCustomer;
		account = theAccount;
		seatNumber = theSeatNumber;
		eventContext = theEventContext;
	}

	
	public Customer getCustomer() {
		return customer;
	}

	
	public Account getAccount() {
		return account;
	}

	
	public int getSeatNumber() {
		return seatNumber;
	}


	public EventContext getEventContext() {
		return eventContext;
	}
	
	
}
