/*
 * Registers WebTransaction under the type string WEB, reusing EftposTransactionMap and adding no
 * columns of its own.
 */
package melvefen.maps.finance.transactions;

import melvefen.database.finance.transactions.WebTransaction;

public class WebTransactionMap extends EftposTransactionMap {

	public WebTransactionMap(FinanceTransactionMap superClassMap) {
		super(superClassMap, "WEB", WebTransaction.class);
	}

}
