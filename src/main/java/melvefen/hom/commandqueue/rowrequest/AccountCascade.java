/*
 * Lists the objects an account resync must resend: its price adjustments, the account itself, its
 * finance transactions and all its items. It registers cascades for finance transactions and sales
 * line items, and the base class runs these on any child of a matching class.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;

public class AccountCascade extends ResyncCascade<Account> {

    public AccountCascade(PersistenceDelegate persistenceDelegate) {
        super(persistenceDelegate);
    }

    @Override
    protected List<PersistentObject> getChildObjects(Account account) {
        // A LinkedHashSet drops an object reached through two of the collections and keeps the
        // insertion order, so price adjustments come before the account and its transactions and
        // items.
        Set<PersistentObject> children = new LinkedHashSet<PersistentObject>();
        children.addAll(account.getPriceAdjustments());
        children.add(account);
        children.addAll(account.getFinanceTransactions());
        children.addAll(account.getAllItems());
        return new ArrayList<PersistentObject>(children);
    }

    @Override
    protected void createCascadeResyncs(Map<Class, ResyncCascade> resyncMap) {
        // These cascades are created while the ResyncCascade constructor is still running, so they
        // use the delegate, which has already been set.
        resyncMap.put(FinanceTransaction.class, new FinanceTransactionCascade(getDelegate()));
        resyncMap.put(SalesLineItem.class, new SalesLineItemCascade(getDelegate()));
    }
    
    
}
