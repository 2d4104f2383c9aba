/*
 * A docket linked to a finance transaction. It adds no printing data of its own to AbstractDocket,
 * marks itself with the FINANCE_TRANSACTION class type, and holds the transaction through a
 * Reference built from its own property descriptor.
 */
package melvefen.database.docket;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.VirtualPrinter;

public class FinanceTransactionDocket extends AbstractDocket {

    public static final Props Properties = new Props();
    /**
     * The getter and setter read and write the transaction through this Reference, not through a
     * plain field.
     */
    private Reference<FinanceTransaction> financeTransaction = createReference(Properties.FINANCE_TRANSACTION);

    @Deprecated
    public FinanceTransactionDocket() {
        // Both constructors set the class type, so every instance is tagged FINANCE_TRANSACTION
        // whichever one runs.
        setClassType(AbstractDocket.DocketClassType.FINANCE_TRANSACTION);
    }

    /** Creates a new instance of FinanceTransactionDocket */
    public FinanceTransactionDocket(VirtualPrinter theOriginalPrinter, String xmlData, String description, String docketType, int sequenceNum) {
        super(theOriginalPrinter, xmlData, description, docketType, sequenceNum);
        setClassType(AbstractDocket.DocketClassType.FINANCE_TRANSACTION);
    }

    public FinanceTransaction getFinanceTransaction() {
        return financeTransaction.get();
    }

    public void setFinanceTransaction(final FinanceTransaction txn) {
        financeTransaction.set(txn);
    }

    public static class Props extends AbstractDocket.Props {

        public PropertiedObject.Property<FinanceTransaction> FINANCE_TRANSACTION;
    }
}
