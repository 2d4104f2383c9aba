/*
 * Returns a sales line item's price adjustments, quantities and sales items as children. It
 * registers a SalesItemCascade so that each sales item, and through it each component, is expanded
 * further.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

public class SalesLineItemCascade extends ResyncCascade<SalesLineItem> {

    public SalesLineItemCascade(PersistenceDelegate persistenceDelegate) {
        super(persistenceDelegate);
    }

    @Override
    protected List getChildObjects(SalesLineItem lineItem) {
        // Plain list; ResyncCascade folds it into a LinkedHashSet, so an object listed twice is
        // resent once.
        List<PersistentObject> children = new ArrayList<PersistentObject>();
        children.addAll(lineItem.getPriceAdjustments());
        children.addAll(lineItem.getSalesItemQuantities());
        children.addAll(lineItem.getSalesItems());
        return children;
    }

    @Override
    protected void createCascadeResyncs(Map resyncMap) {
        // Gives the chain line item, then sales item, then sales component below an account.
        resyncMap.put(SalesItem.class, new SalesItemCascade(getDelegate()));
    }
    
}
