/*
 * Stamps one fixed trading day and shift onto each finance transaction passed to it, then saves
 * that transaction as a child object.
 */
package melvefen.database.finance.transactions;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public class TransactionLocaliser {

    private final TradingDay day;
    private final Shift shift;

    public TransactionLocaliser(TradingDay tradingDay, Shift theShift) {
        day = tradingDay;
        shift = theShift;
    }

    public void localiseTransactions(FinanceTransaction txn) {
        txn.setTradingDay(day);
        txn.setShift(shift);
        txn.saveChild();
    }

}
