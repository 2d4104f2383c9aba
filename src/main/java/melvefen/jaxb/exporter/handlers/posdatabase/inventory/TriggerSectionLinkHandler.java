/*
 * Converts links between a trigger and a menu section, held as an InventoryGroup, to and from
 * PosTriggerOrderedSectionLink elements. Export copies the link's own properties and then turns
 * each end into a reference element; import finds or creates the link, imports its properties and
 * then resolves each end. In both directions the result is null whenever either end cannot be
 * converted.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSectionRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedSectionLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerGroupLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=InventoryTriggerGroupLink.class, exportClass=PosTriggerOrderedSectionLink.class)
public class TriggerSectionLinkHandler extends PropertyHandler<InventoryTriggerGroupLink, PosTriggerOrderedSectionLink> {
	
	protected TriggerSectionLinkHandler(
			AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryTriggerGroupLink.class, PosTriggerOrderedSectionLink.class,
				integrationContext);
	}

	@Override
	public PosTriggerOrderedSectionLink createAndPopulate(
			InventoryTriggerGroupLink domainObj, ObjectFactory objectFactory)
			throws ExportException {
		if (domainObj == null) {
			return null;
		}
		// Built with new here, not through the object factory.
		PosTriggerOrderedSectionLink link = new PosTriggerOrderedSectionLink();
		this.exportProperties(domainObj, link, objectFactory);
		PosTriggerRef triggerRef = this.convertToExport(domainObj.getTrigger(), PosTriggerRef.class, objectFactory);
		PosMenuSectionRef sectionRef = this.convertToExport(domainObj.getInventoryGroup(), PosMenuSectionRef.class, objectFactory);
		// A link missing either end is dropped rather than written half-filled; the properties
		// already copied into link are discarded with it.
		if (triggerRef == null || sectionRef == null) {
			return null;
		}
		link.setTriggerRef(triggerRef);
		link.setSectionRef(sectionRef);
		return link;
	}

	@Override
	public InventoryTriggerGroupLink importElement(
			PosTriggerOrderedSectionLink element, PersistentObject parent)
			throws UnmarshalException {
		// Properties are imported before the ends are resolved, so on a null return this link
		// already holds imported properties but is not handed back.
		InventoryTriggerGroupLink sectionLink = getExistingOrCreateNew(element);
		this.importProperties(sectionLink, element);
		// Both refs are resolved through the overload that takes the target domain class.
		AbstractTrigger trigger = this.importElement(element.getTriggerRef(), AbstractTrigger.class);
		InventoryGroup group = this.importElement(element.getSectionRef(), InventoryGroup.class);
		// A null result means the link is not imported, rather than being saved with an empty end.
		if (trigger == null || group == null) {
			return null;
		}
		sectionLink.setTrigger(trigger);
		sectionLink.setInventoryGroup(group);
		return sectionLink;
	}

}
