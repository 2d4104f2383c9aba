/*
 * Contract for filters that turn a list of debtor sales into a filtered list.
 */
package melvefen.services.finance.debtors;

import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorSale;

public interface DebtorSalesFilter {

    public List<DebtorSale> applyFilter(List<DebtorSale> debtorSales);
}
