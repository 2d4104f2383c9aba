/*
 * Maps DebitTransaction under the type string "DEBIT" and reuses EftposTransactionMap's subclass
 * columns and docket list unchanged.
 */
package melvefen.maps.finance.transactions;

import melvefen.database.finance.transactions.DebitTransaction;

public class DebitTransactionMap extends EftposTransactionMap {
	public DebitTransactionMap(FinanceTransactionMap financeTransaction) {
		super(financeTransaction, "DEBIT", DebitTransaction.class);
	}
}
