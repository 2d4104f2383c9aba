/*
 * Returns a sales item's quantities, price adjustments and component list as children. It
 * registers a SalesComponentCascade so that components, or subclasses of SalesComponent, are
 * expanded in turn.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

public class SalesItemCascade extends ResyncCascade<SalesItem> {

    public SalesItemCascade(PersistenceDelegate persistenceDelegate) {
        super(persistenceDelegate);
    }

    @Override
    protected List getChildObjects(SalesItem item) {
        // Order of the groups here is the order they are resent, after any deduplication in the
        // base class.
        List<PersistentObject> children = new ArrayList<PersistentObject>();
        children.addAll(item.getSalesItemQuantities());
        children.addAll(item.getPriceAdjustments());
        children.addAll(item.getComponentList());
        return children;
    }

    @Override
    protected void createCascadeResyncs(Map resyncMap) {
        // This mapping is what lets the base class recurse from a sales item into its components.
        resyncMap.put(SalesComponent.class, new SalesComponentCascade(getDelegate()));
    }
    
}
