/*
 * Holds a skim transaction together with the amount available for it, which is looked up once at
 * construction from a cash drawer summary.
 */
package melvefen.gui.scroll.renderer;

import au.com.melvefen.util.Price;

import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.reports.CashDrawerTakingsSummary;

/**
 * Wrapper class pairing a skim transaction with its amountAvailable
 */
public class SkimTransactionSubType {

    private SkimTransaction transaction;
    private Price amountAvailable;

    public SkimTransactionSubType(SkimTransaction theTransaction, CashDrawerTakingsSummary theSummary){
        this.transaction = theTransaction;
        // This reads the finance unit from the transaction field, so that field has to be set on
        // the line above before this lookup.
        amountAvailable = theSummary.getUnitTakings(transaction.getFinanceUnit(), true);
    }

    public SkimTransaction getTransaction() {
        return transaction;
    }

    public Price getAmountAvailable() {
        return amountAvailable;
    }
}
