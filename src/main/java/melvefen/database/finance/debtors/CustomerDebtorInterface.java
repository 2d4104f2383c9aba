package melvefen.database.finance.debtors;

import melvefen.database.sales.Customer;

/**
 * CDI: A class must implement this interface if it is going to have an Customer and Debtor
 */
public interface CustomerDebtorInterface {
    Customer getCustomer();

    void setCustomer(final Customer newCustomer);

    boolean hasCustomer();

    AbstractDebtor removeCustomer();

    AbstractDebtor getDebtor();

    public static class Helper {
        /**
         * Builds three lines: "Attn: " with the name, the debtor label, then the postal address
         * with no trailing newline. Both customer and debtor must be non-null.
         */
        public static String getPrintString(final CustomerDebtorInterface customerDebtor) {
            String customerString = "Attn: " + customerDebtor.getCustomer().getName() + '\n';
            customerString += customerDebtor.getDebtor().getLabel() + '\n';
            customerString += customerDebtor.getCustomer().getAddressForPost();
            return customerString;
        }
    }
}
