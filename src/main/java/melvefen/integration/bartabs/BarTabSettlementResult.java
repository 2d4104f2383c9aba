/*
 * Holds the outcome of one bar tab settlement attempt: a success flag and, optionally, the finance
 * transaction it produced. The one-argument constructor leaves the transaction null, so callers
 * must allow for a null transaction.
 */
package melvefen.integration.bartabs;

import melvefen.database.finance.transactions.FinanceTransaction;

/**
 * The result of the attempting to settle a BarTab. Used for returning back to
 * the client.
 * 
 * 
 */
public class BarTabSettlementResult {

    /**
     * Both constructors overwrite this, so the false default only matters to subclasses.
     */
    private boolean successful = false;

    private FinanceTransaction financeTransaction;

    public BarTabSettlementResult(boolean successful) {
	this.successful = successful;
    }

    public BarTabSettlementResult(boolean successful, FinanceTransaction financeTransaction) {
	this.successful = successful;
	this.financeTransaction = financeTransaction;
    }

    public boolean isSuccessful() {
	return successful;
    }

    public void setSuccessful(boolean successful) {
	this.successful = successful;
    }

    public FinanceTransaction getFinanceTransaction() {
	return financeTransaction;
    }

    public void setFinanceTransaction(FinanceTransaction financeTransaction) {
	this.financeTransaction = financeTransaction;

    }
}
