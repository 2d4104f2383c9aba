/*
 * Carries the terminal, user, trading day and shift of an event, plus the cash drawer a finance
 * transaction works against. The drawer is copied from an existing transaction, passed in
 * directly, or looked up as the one the terminal has assigned to the context's user.
 */
package melvefen.database.finance.transactions;

import melvefen.database.EventContext;
import melvefen.database.hardware.physical.CashDrawer;

public class FinanceTransactionContext extends EventContext {
	private CashDrawer drawer;

	public FinanceTransactionContext(FinanceTransaction transaction) {
		super(transaction.getTerminal(), transaction.getUser(),
		        transaction.getTradingDay(), transaction.getShift());
		this.drawer = transaction.getCashDrawer();
	}

	public FinanceTransactionContext(EventContext existingContext,
	        CashDrawer newDrawer) {
		super(existingContext);
		this.drawer = newDrawer;
	}

	public FinanceTransactionContext(EventContext existingContext) {
		this(existingContext, existingContext.getTerminal()
		        .getAssignedCashDrawer(existingContext.getUser()));
	}

	public CashDrawer getCashDrawer() {
		return drawer;
	}
}
