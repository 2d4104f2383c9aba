/*
 * Converts links between a combo group and a menu section to POS form and back. Export copies the
 * link's properties and sets a section reference built from its inventory group. A link with no
 * group, or whose group converts to no reference, is dropped by returning null. Import finds or
 * creates the link, copies properties, and resolves the inventory group from the section
 * reference.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupSectionLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSectionRef;

import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=InventoryComboGroupSectionLink.class, exportClass=PosMenuComboGroupSectionLink.class)
public class MenuComboGroupSectionLinkHandler extends PropertyHandler<InventoryComboGroupSectionLink, PosMenuComboGroupSectionLink>  {

    protected MenuComboGroupSectionLinkHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryComboGroupSectionLink.class, PosMenuComboGroupSectionLink.class, integrationContext);
    }

    @Override
    public PosMenuComboGroupSectionLink createAndPopulate(InventoryComboGroupSectionLink domainObj,
            ObjectFactory objectFactory) throws ExportException {
       
        PosMenuComboGroupSectionLink sectionLink = objectFactory.createPosMenuComboGroupSectionLink();
        exportProperties(domainObj, sectionLink, objectFactory);
        // A link is exported only when its group gives a section reference, so the POS side never
        // receives a combo section link with no section.
        if (domainObj.getInventoryGroup() != null) {
        	PosMenuSectionRef sectionRef = convertToExport(domainObj.getInventoryGroup(), PosMenuSectionRef.class, objectFactory);
        	 if(    sectionRef == null)  return null;
        	 sectionLink.setMenuSection(sectionRef);
        	 return sectionLink;
        } else {       	 
        	return null;
        }
       
        
    }

    @Override
    public InventoryComboGroupSectionLink importElement(PosMenuComboGroupSectionLink element, PersistentObject parent) throws UnmarshalException {
        InventoryComboGroupSectionLink sectionLink =   getExistingOrCreateNew(element);
        importProperties(sectionLink, element);
        // The group is resolved through the handler for InventoryGroup with the element's section
        // reference. Whatever that returns, including null, replaces the stored group.
        sectionLink.setInventoryGroup(importElement(element.getMenuSection(), InventoryGroup.class));
        return sectionLink;
    }
    
    @Override
    protected void filterNonImportedProps(Set<Prop> props) {
    	Prop toRemove = null;
    	for (Prop prop : props) {
    		if ("systemState".equals(prop)) {
    			toRemove = prop;
    		}
    	}
    	if (toRemove != null) {
    		props.remove(toRemove);
    	}
    }
    
}
