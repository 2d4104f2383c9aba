/*
 * Contract for choosing a single debtor out of a list of candidates.
 */
package melvefen.database.finance.debtors.matchingstrategy;

import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;

public interface ICustomerToDebtorMatchingStrategy {
    public  AbstractDebtor matchDebtor(List<AbstractDebtor> allDebtors);
}
