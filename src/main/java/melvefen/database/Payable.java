/*
 * Describes an object that can be paid off. It reports its total, due, paid and tendered amounts
 * as Price values, holds the finance transactions made against it, and reports one of five shared
 * paid-state constants. Implementations also expose eftpos dockets and can be saved and displayed.
 * PayableValidator checks the arithmetic rule tying the amounts together.
 */
package melvefen.database;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.transactions.FinanceTransaction;

public interface Payable<T extends PersistentObjectI> extends Saveable, Displayable {

	/**
	 * Paid-state constants: each has its own number, and the text given here is what toString
	 * shows.
	 */
	public final static PaidState PAID = new PaidState("Paid", 1);
	public final static PaidState NOT_PAID = new PaidState("Unpaid", 2);
	public final static PaidState UNPAYABLE = new PaidState("Unpayable", 3);
    public final static PaidState CREDIT = new PaidState("Credit", 4);
    public final static PaidState UNPAYABLE_BY_ROUNDING = new PaidState("Unpayable By Rounding", 5);

	boolean allowsPayingIntoCredit();

    public Price getTotal();

    public Price getDue();

    public Price getDue(double d);

    public Price getPaid();

    public Price getTendered();

    public boolean isPaidModifiable();
    
    /**
     * All transactions relating to this payable.
     */
    List<FinanceTransaction> getFinanceTransactions();

    void addFinanceTransaction(FinanceTransaction transaction);
    
    void removeFinanceTransaction(FinanceTransaction transaction);

    PaidState getPaidState();

    void pay();

    List<FinanceTransactionDocket> getEftposDockets();

    boolean hasEftposDockets();

    static final class PaidState {

        String label;

        int intValue;

        /**
         * Private, so instances can only be created inside this interface; code elsewhere uses the
         * constants above.
         */
        private PaidState(String descriptionLabel, int enumValue) {
            label = descriptionLabel;
            intValue = enumValue;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    
    public static class PayableValidator {
    	
    	/**
    	 * Throws IllegalStateException unless total minus paid is approximately equal to due,
    	 * compared as doubles by MathsUtils.approxEquals. For example, total 10.00 and paid 4.00
    	 * pass with due 6.00 but fail with due 5.00, and the message lists all three amounts.
    	 */
    	public final static void validate(Payable aPayable) {
    		if ( !MathsUtils.approxEquals(aPayable.getTotal().subtract(aPayable.getPaid()).doubleValue(),
                                          aPayable.getDue().doubleValue()) ) {
                throw new IllegalStateException("payable is in an invalid state: total less paid does not equal due.  Paid: "
                		                        + aPayable.getPaid()
                		                        + "  Total: "
                		                        + aPayable.getTotal()
                		                        + "  Due: "
                		                        + aPayable.getDue());
            }
    	}
    }
}
