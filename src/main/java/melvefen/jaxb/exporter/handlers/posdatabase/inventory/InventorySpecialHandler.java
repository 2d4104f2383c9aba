/*
 * Converts inventory specials to POS menu specials and back. Export copies the special's
 * properties, then sets its item as a reference built by the InventoryItem/PosMenuItemRef handler.
 * Import finds or creates the special and sets its item from that same reference through the same
 * handler pair.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuItemRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSpecial;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventorySpecial;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventorySpecial.class, exportClass = PosMenuSpecial.class)
class InventorySpecialHandler extends PropertyHandler<InventorySpecial, PosMenuSpecial> {

	protected InventorySpecialHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventorySpecial.class, PosMenuSpecial.class, integrationContext);
	}

	@Override
	public PosMenuSpecial createAndPopulate(InventorySpecial domainObj, ObjectFactory objectFactory)
			throws ExportException {
		PosMenuSpecial exportObj = objectFactory.createPosMenuSpecial();
		exportProperties(domainObj, exportObj, objectFactory);
		// The item is exported as a reference rather than a full menu item, through the handler
		// registered for InventoryItem with PosMenuItemRef.
		exportObj.setItem(getHandler(InventoryItem.class, PosMenuItemRef.class).exportDomainObject(domainObj.getItem(), objectFactory));
		return exportObj;
	}

	@Override
	public InventorySpecial importElement(PosMenuSpecial element, PersistentObject parent) throws UnmarshalException {
		InventorySpecial special = getExistingOrCreateNew(element);
		// The item reference is resolved with a null parent, so no parent group is passed to the
		// reference handler.
		special.setItem(getHandler(InventoryItem.class, PosMenuItemRef.class).importElement(element.getItem(), null));
		return special;
	}

}
