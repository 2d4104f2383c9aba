/*
 * Maps CreditTransaction under the type string "CREDIT" and inherits every column and list mapping
 * that EftposTransactionMap declares.
 */
package melvefen.maps.finance.transactions;

import melvefen.database.finance.transactions.CreditTransaction;

public class CreditTransactionMap extends EftposTransactionMap {

	public CreditTransactionMap(FinanceTransactionMap superClassMap) {
		super(superClassMap, "CREDIT", CreditTransaction.class);
	}
	
}
