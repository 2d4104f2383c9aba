package melvefen.database;

import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;

/**
 * Static helpers for a payable's eftpos dockets. The private constructor prevents instances.
 */
public class PayableHelper {
	
	private PayableHelper() { }

    /**
     * Return true if there are any eftpos docket transactions.
     * Transactions that do not use eftpos, and deleted eftpos transactions without a
     * tip reference or sub-type, are ignored.
     */
    public static final boolean hasEftposDockets(List<FinanceTransaction> txns) {
        boolean found = false;

        for (FinanceTransaction nextTxn : txns) {
            // Skipped transactions never change the result. The loop stops at the first eftpos
            // transaction with dockets, so an empty list gives false.
            if (((nextTxn instanceof EftposTransaction) && StringUtils.isEmpty( ((EftposTransaction) nextTxn).getTipReference() )
                    && "DELETED".equals( nextTxn.getSystemState() ) && nextTxn.getSubType() == null)
                    || !nextTxn.usesEftpos() ) {
                continue;
            }

            found = ((EftposTransaction) nextTxn).hasDockets();

            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Return a list of all the dockets of the transactions that use eftpos.
     */
    public static final List<FinanceTransactionDocket> getEftposDockets(List<FinanceTransaction> txns) {
        List<FinanceTransactionDocket> list = new ArrayList<FinanceTransactionDocket>();

        for (FinanceTransaction nextTxn : txns) {
            // Unlike hasEftposDockets, deleted eftpos transactions are not skipped here, so their
            // dockets are included.
            if ( nextTxn.usesEftpos() ) {
                list.addAll( ((EftposTransaction) nextTxn).getDockets() );
            }
        }
        return list;
    }
}
