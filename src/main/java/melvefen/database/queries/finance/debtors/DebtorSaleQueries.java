/*
 * Holds two raw SQL statements keyed by a debtor sale ID, plus a lookup of the debtor sale
 * recorded for a sales account. UNLINK_PAYMENTS sets to NULL every payment's reference to the
 * sale, while NUKE_SALE deletes the sale row itself.
 */
package melvefen.database.queries.finance.debtors;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;

public class DebtorSaleQueries implements DomainQueries {
	public static final String NUKE_SALE = "DELETE FROM debtor_sale WHERE debtor_sale.ID = ?";
	public static final String UNLINK_PAYMENTS = "UPDATE debtor_payment SET debtor_payment.FK_debtor_sale = NULL WHERE debtor_payment.FK_debtor_sale = ?";

	public static DebtorSale getDebtorSaleByAccount(Account account) {
		return PersistenceManager.getObject(DebtorSale.class, Query.select(DebtorSale.class).equals(DebtorSale.Properties.SALE_ACCOUNT, account).toString(), null);
	}
}
