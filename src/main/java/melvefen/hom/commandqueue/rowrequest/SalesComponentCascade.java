/*
 * Returns a sales component's current minuses, options and pluses and its price adjustment usages
 * as children, and registers no sub-cascades, so the walk ends here.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.SalesComponent;

public class SalesComponentCascade extends ResyncCascade<SalesComponent> {

    public SalesComponentCascade(PersistenceDelegate persistenceDelegate) {
        super(persistenceDelegate);
    }

    @Override
    protected List getChildObjects(SalesComponent comp) {
        // The four groups are added in a fixed order; duplicates are removed later by the base
        // class.
        List<PersistentObject> children = new ArrayList<PersistentObject>();
        children.addAll(comp.getCurrentMinuses());
        children.addAll(comp.getCurrentOptions());
        children.addAll(comp.getCurrentPluses());
        children.addAll(comp.getPriceAdjustmentUsages());
        return children;
    }

    /**
     * Left empty, so nothing below a component is expanded.
     */
    @Override
    protected void createCascadeResyncs(Map resyncMap) {
    }
    
}
