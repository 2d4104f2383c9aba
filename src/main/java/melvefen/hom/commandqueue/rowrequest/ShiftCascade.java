/*
 * Finds the accounts whose SHIFT property equals the given shift by querying the delegate, and
 * registers an AccountCascade so that each account's own tree is collected too.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.Shift;
import melvefen.database.sales.Account;

/**
 * Package-private, so it is reached only through TradingDayCascade's registration in this package.
 */
class ShiftCascade extends ResyncCascade<Shift> {

    public ShiftCascade(PersistenceDelegate delegate) {
        super(delegate);
    }

    @Override
    public List<PersistentObject> getChildObjects(Shift shift) {
        // The set removes an account returned more than once while keeping the query's order.
        Set<PersistentObject> children = new LinkedHashSet<PersistentObject>();
        
        //find all accounts attached
        ObjectQuery accountQuery = Query.select(Account.class).equals(Account.Properties.SHIFT, shift);
        // The query is passed to the delegate as a string; the two null arguments are passed
        // through unchanged.
        List<Account> accountList = getDelegate().getObjectList(Account.class, accountQuery.toString(), null, null);
        children.addAll(accountList);
        
        return new ArrayList<PersistentObject>(children);
    }

    @Override
    protected void createCascadeResyncs(Map<Class, ResyncCascade> resyncMap) {
        // Sends each account found above through AccountCascade for its adjustments, transactions
        // and items.
        resyncMap.put(Account.class, new AccountCascade(getDelegate()));
    }
    
}
