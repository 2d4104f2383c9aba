/*
 * Returns a finance transaction's debtor payments and debtor sales as its children; it registers
 * no sub-cascades, so the walk stops here.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.transactions.FinanceTransaction;

public class FinanceTransactionCascade extends ResyncCascade<FinanceTransaction> {

    public FinanceTransactionCascade(PersistenceDelegate persistenceDelegate) {
        super(persistenceDelegate);
    }

    @Override
    protected List getChildObjects(FinanceTransaction txn) {
        // A plain list keeps duplicates, but the caller in ResyncCascade folds the result into a
        // LinkedHashSet.
        List<PersistentObject> children = new ArrayList<PersistentObject>();
        children.addAll(txn.getDebtorPayments());
        children.addAll(txn.getDebtorSales());
        return children;
    }

    /**
     * Left empty, so children of this transaction get no deeper cascade.
     */
    @Override
    protected void createCascadeResyncs(Map resyncMap) {
    }

}
