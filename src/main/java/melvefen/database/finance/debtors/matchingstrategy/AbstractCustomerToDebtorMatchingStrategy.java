/*
 * Base for matching strategies that holds the DebtorAccessController they read; it must be set
 * before a strategy that uses it runs.
 */
package melvefen.database.finance.debtors.matchingstrategy;

import melvefen.database.finance.debtors.DebtorAccessController;

public abstract class AbstractCustomerToDebtorMatchingStrategy implements ICustomerToDebtorMatchingStrategy {

    private DebtorAccessController controller;

    public DebtorAccessController getController() {
        return controller;
    }

    public void setController(DebtorAccessController controller) {
        this.controller = controller;
    }

}
