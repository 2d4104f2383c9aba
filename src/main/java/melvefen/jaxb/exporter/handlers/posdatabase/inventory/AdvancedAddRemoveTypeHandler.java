/*
 * Converts ModificationSize objects to and from PosAdvancedAddRemove elements, using
 * SimpleHandler's master-id linking. Import first checks alreadyAssignedMap by element ID, so the
 * same element ID always yields the same ModificationSize within the map's lifetime. Otherwise it
 * runs the inherited import, returns null for a non-persistent object in the DELETED state, and
 * then records the result and registers it with the integration context. findMatching queries
 * active rows whose name, multiplier and type equal the element's properties. It returns the first
 * row that is not yet assigned and has no master id.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosAdvancedAddRemove;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.ModificationSize;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;

@Handles(domainClass = ModificationSize.class, exportClass = PosAdvancedAddRemove.class)
public class AdvancedAddRemoveTypeHandler extends SimpleHandler<ModificationSize, PosAdvancedAddRemove> {

    public AdvancedAddRemoveTypeHandler(final AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        // The null argument means no parent link; modification sizes are matched on their own.
        super(ModificationSize.Properties.MASTER_ID, ModificationSize.class, PosAdvancedAddRemove.class, null, integrationContext);
    }


    protected ModificationSize findMatching(PosAdvancedAddRemove element) {
        List<ModificationSize> list = getIntegrationContext().getPersistenceDelegate().getObjectList(ModificationSize.class,
                getMatchingQuery(element).toString(), null, null);
        
        for (ModificationSize domObj : list) {
            // An object already mapped to another element ID, or already linked to a master
            // record, is passed over so two elements never claim the same row.
            if (!alreadyAssignedMap.values().contains(domObj) && domObj.getMasterId() == null) {
                return domObj;
            }
        }
        // Null means no unclaimed, unlinked match exists.
        return null;
    }


    protected ObjectQuery getMatchingQuery(PosAdvancedAddRemove element) {
        // Only element properties named like NAME, MULTIPLIER or TYPE add conditions; other
        // properties are ignored. If none are present, the query selects every active
        // ModificationSize.
        ObjectQuery query = Query.select(ModificationSize.class).active(ModificationSize.class);

        for (Prop prop : element.getProperties()) {
            if (prop.getName().equals(ModificationSize.Properties.NAME.getName())){
                query = query.equals(ModificationSize.Properties.NAME, prop.getVal());
            } else if (prop.getName().equals(ModificationSize.Properties.MULTIPLIER.getName())) {
                query = query.equals(ModificationSize.Properties.MULTIPLIER, prop.getVal());
            } else if (prop.getName().equals(ModificationSize.Properties.TYPE.getName())) {
                query = query.equals(ModificationSize.Properties.TYPE, prop.getVal());
            }
        }
        return query;
    }
    
    @Override
    public ModificationSize importElement(PosAdvancedAddRemove element, PersistentObject parent) throws UnmarshalException	   
    {
	    // Returning the cached object stops a repeated element ID from creating or matching a
	    // second ModificationSize.
	    if(alreadyAssignedMap.containsKey(element.getID()))	
	    {	
	        return alreadyAssignedMap.get(element.getID());	
	    }	
	   
	    ModificationSize modSize = findMatching(element);
	    modSize = super.importElement(element, parent);
	    // A dropped DELETED object is not put in the map, so a later element with the same ID runs
	    // the full import again.
	    if (!modSize.isPersistent() && "DELETED".equals(modSize.getSystemState())) {
	        return null;
	    }
	    alreadyAssignedMap.put(element.getID(), modSize);	
	    // The map keeps modSize itself, while the caller receives whatever addObject returns, cast
	    // to ModificationSize.
	    return (ModificationSize) getIntegrationContext().addObject(ModificationSize.class, modSize);	
	 }
}
