/*
 * Holds a fixed shift together with its count of open accounts and its count of accounts on other
 * shifts, all set once at construction.
 */
package melvefen.database.finance.reports;

import java.io.Serializable;

import melvefen.database.finance.Shift;

public class TakingsReportHeader implements Serializable {

    private final Shift shift;
    private final int numOpenAccounts;
    private final int numSalesOnOtherShifts;

    public TakingsReportHeader(Shift shift, int numOpen, int numOtherShift) {
        this.shift = shift;
        this.numOpenAccounts = numOpen;
        this.numSalesOnOtherShifts = numOtherShift;
    }

    public Shift getShift() {
        return shift;
    }

    public int getNumOpenAccounts() {
        return numOpenAccounts;
    }

    /**
     * Returns the third constructor argument, numOtherShift.
     */
    public int getNumOfAccountsOnOtherShifts() {
        return numSalesOnOtherShifts;
    }
}
