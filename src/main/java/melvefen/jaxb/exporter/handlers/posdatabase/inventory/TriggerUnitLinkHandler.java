/*
 * Converts links between a trigger and an inventory item unit to and from
 * PosTriggerOrderedItemLink elements. Export copies the link's own properties and then turns the
 * trigger and the unit into reference elements; import finds or creates the link, imports its
 * properties and then resolves both references to domain objects. If either end cannot be
 * converted in either direction, the method returns null instead of a partial link.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedItemLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerItemUnitLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=InventoryTriggerItemUnitLink.class, exportClass=PosTriggerOrderedItemLink.class)
public class TriggerUnitLinkHandler extends PropertyHandler<InventoryTriggerItemUnitLink, PosTriggerOrderedItemLink> {
	
	protected TriggerUnitLinkHandler(
			AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryTriggerItemUnitLink.class, PosTriggerOrderedItemLink.class,
				integrationContext);
	}

	@Override
	public PosTriggerOrderedItemLink createAndPopulate(
			InventoryTriggerItemUnitLink domainObj, ObjectFactory objectFactory)
			throws ExportException {
		if (domainObj == null) {
			return null;
		}
		// Built with new here, not through the object factory.
		PosTriggerOrderedItemLink link = new PosTriggerOrderedItemLink();
		this.exportProperties(domainObj, link, objectFactory);
		PosTriggerRef triggerRef = this.convertToExport(domainObj.getTrigger(), PosTriggerRef.class, objectFactory);
		PosMenuUnitRef unitRef = this.convertToExport(domainObj.getItemUnit(), PosMenuUnitRef.class, objectFactory);
		// Either missing reference drops the whole link; the properties already exported into link
		// are discarded.
		if (triggerRef == null || unitRef == null) {
			return null;
		}
		link.setTriggerRef(triggerRef);
		link.setUnitRef(unitRef);
		return link;
	}

	@Override
	public InventoryTriggerItemUnitLink importElement(
			PosTriggerOrderedItemLink element, PersistentObject parent)
			throws UnmarshalException {
		// Properties are imported onto the link before its ends are checked, so the object may be
		// changed even when null is returned below.
		InventoryTriggerItemUnitLink itemLink = getExistingOrCreateNew(element);
		this.importProperties(itemLink, element);
		// Each ref is resolved through the overload that takes the target domain class.
		AbstractTrigger trigger = this.importElement(element.getTriggerRef(), AbstractTrigger.class);
		InventoryItemUnit unit = this.importElement(element.getUnitRef(), InventoryItemUnit.class);
		// Nothing is set on the link unless both ends resolved.
		if (trigger == null || unit == null) {
			return null;
		}
		itemLink.setTrigger(trigger);
		itemLink.setItemUnit(unit);
		return itemLink;
	}

}
