/*
 * Converts inventory combo groups to POS combo groups and back. Each combo group carries two link
 * lists: links to item units and links to menu sections. Export copies the properties and both
 * lists through the handlers for the link types. Import reuses or creates the group, imports the
 * unit links, removes stored unit links that are missing from the incoming element, and then adds
 * the section links.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupSectionLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupUnitLink;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=InventoryComboGroup.class, exportClass=PosMenuComboGroup.class)
public class MenuComboGroupHandler extends PropertyHandler<InventoryComboGroup, PosMenuComboGroup> {

    protected MenuComboGroupHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryComboGroup.class, PosMenuComboGroup.class, integrationContext);
    }

    
    @Override
    public PosMenuComboGroup createAndPopulate(InventoryComboGroup domainObj, ObjectFactory objectFactory) throws ExportException {
        
        PosMenuComboGroup comboGroup = objectFactory.createPosMenuComboGroup();
        exportProperties(domainObj, comboGroup, objectFactory);
        
        // Unit links are exported before section links. The two land in separate lists on the
        // exported group.
        exportComboGroupUnits(comboGroup, domainObj, objectFactory);
        
        exportList(comboGroup.getComboGroupSections(), domainObj.getGroupSectionLink(), 
                InventoryComboGroupSectionLink.class, PosMenuComboGroupSectionLink.class, objectFactory);
        
        return comboGroup;
    }

    protected void exportComboGroupUnits(PosMenuComboGroup comboGroup, InventoryComboGroup domainObj, ObjectFactory objectFactory) {
        exportList(comboGroup.getComboGroupUnits(), domainObj.getGroupUnitLink(), 
                InventoryComboGroupItemUnitLink.class, PosMenuComboGroupUnitLink.class, objectFactory);
    }
    
    

    @Override
    public InventoryComboGroup importElement(PosMenuComboGroup element, PersistentObject parent) throws UnmarshalException {
       
        InventoryComboGroup group = getExistingOrCreateNew(element);
        importProperties(group, element);
        // A combo group that is not yet stored and arrives as DELETED is not created. A stored one
        // is still updated and its links are still processed.
        if (!group.isPersistent() && "DELETED".equals(group.getSystemState())) {
        	return null;
        }
        importComboGroupUnits(element, group);
        
        for (PosMenuComboGroupSectionLink sLink : element.getComboGroupSections()) {
            // Each section link goes through the two-argument importElement, which converts it to
            // an InventoryComboGroupSectionLink before it is added. Section links are only added
            // here; stored section links absent from the element are left in place.
            group.addSectionLink(importElement(sLink, InventoryComboGroupSectionLink.class));
        }
        
        return group;
    }


	// Imports the unit links and deletes the stored links that are not part of the import
	private void importComboGroupUnits(PosMenuComboGroup element, InventoryComboGroup group) throws UnmarshalException {
		// Makes the stored unit links mirror the incoming ones, matching by master ID. For
		// example, stored links with master IDs A, B and C and incoming links A and C lead to
		// deleteChild on B only.
		List<PosMenuComboGroupUnitLink> menuComboGroupUnitLinks = element.getComboGroupUnits();
        List<InventoryComboGroupItemUnitLink> importedUnits = new ArrayList<InventoryComboGroupItemUnitLink>();
        InventoryComboGroupItemUnitLink menuComboGrpUnitLink = null;
        for (PosMenuComboGroupUnitLink link : menuComboGroupUnitLinks) {
        	menuComboGrpUnitLink = importElement(link, InventoryComboGroupItemUnitLink.class);
        	group.addItemUnitLink(menuComboGrpUnitLink);
        	importedUnits.add(menuComboGrpUnitLink);
        }
        // The stored links are queried after the incoming ones are added to the group, so the
        // comparison covers every stored link of this combo group.
        List<InventoryComboGroupItemUnitLink> groupUnitLinks = getIntegrationContext().getPersistenceDelegate()
    			.getObjectList(InventoryComboGroupItemUnitLink.class, 
    			Query.select(InventoryComboGroupItemUnitLink.class).equals(InventoryComboGroupItemUnitLink.Properties.COMBO_GROUP, group).toString(), null, null);
    	
    	// No stored links means nothing to delete.
    	if (groupUnitLinks!= null && groupUnitLinks.size()> 0) {
    		boolean isInExport = false;
			for (InventoryComboGroupItemUnitLink unitLink : groupUnitLinks)
    		{
				// The flag is reset for each stored link, so one match does not carry over to the
				// next link.
				isInExport = false;
    			for (InventoryComboGroupItemUnitLink link : importedUnits)
    			{
    				if (link.getMasterId().equals(unitLink.getMasterId()))
    				{
    					isInExport = true;
    					break;
    				}
    			}
    			if (!isInExport)
    			{
    				unitLink.deleteChild();
    			}
    		}
    	}
	}
    
}
