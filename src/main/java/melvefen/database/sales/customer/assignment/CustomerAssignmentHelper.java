/*
 * Chooses a customer-assignment strategy for a context and forwards each operation to it. Per-seat
 * handling is picked only when the system property enables it and the account type equals
 * TableAccount.TYPE. Even then, a per-seat strategy that reports itself invalid falls back to the
 * per-account strategy. Each public method builds a fresh strategy, so no strategy is kept between
 * calls.
 */
package melvefen.database.sales.customer.assignment;

import java.util.List;

import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.customer.assignment.strategy.CustomerPerAccountStrategy;
import melvefen.database.sales.customer.assignment.strategy.CustomerPerSeatStrategy;

public class CustomerAssignmentHelper {
	/**
	 * Seat value for which CustomerPerSeatStrategy skips the seat log entry. Because it is
	 * negative, it also fails that strategy's seat range check.
	 */
	public static final int UNKNOWN_SEAT = -2;
	
	public final CustomerAssignmentStrategy resolveStrategy(CustomerAssignmentContext context) {
		if (isAssignmentPerSeat(context.getAccount())) {
			CustomerPerSeatStrategy strat = new CustomerPerSeatStrategy(context);
			// isValid is false when the customer is null, the account is closed or the seat is out
			// of range. For example, seat 5 on a 4-patron table is invalid, so the per-account
			// strategy is used instead.
			if (strat.isValid()) return strat;
		}
		return new CustomerPerAccountStrategy(context);
	}
	
	
	public final boolean isAssignmentPerSeat(Account account) {
		return account != null && isAssignmentPerSeat(account.getAccountType());
	}
	
	public final boolean isAssignmentPerSeat(AccountType accType) {
		return SystemProperty.getInstance().isCustomerAssignmentPerSeat()
				&& TableAccount.TYPE.equals(accType);
	}
	
	
	public final boolean assignCustomer(CustomerAssignmentContext context) {
		return resolveStrategy(context).assignCustomer();
	}
	
	
	public final boolean isCustomerAssigned(CustomerAssignmentContext context) {
		return resolveStrategy(context).isCustomerEqual();
	}
	
	
	public final Customer getAssignedCustomer(CustomerAssignmentContext context) {
		return resolveStrategy(context).getAssignedCustomer();
	}
	

	public final List<SalesLineItem> updateItemsForCustomer(CustomerAssignmentContext context) {
		return resolveStrategy(context).updateItemsForCustomer();
	}
	
}
