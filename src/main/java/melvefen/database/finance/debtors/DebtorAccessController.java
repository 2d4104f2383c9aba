package melvefen.database.finance.debtors;

import melvefen.database.sales.Customer;

/**
 * An access controller for debtors
 *
 */
public interface DebtorAccessController {
    /**
     * @return the customer for this access controller
     */
    Customer getCustomer();
}
