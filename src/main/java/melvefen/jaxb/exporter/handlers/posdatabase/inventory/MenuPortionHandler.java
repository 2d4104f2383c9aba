/*
 * Maps inventory item portions to and from PosMenuPortion elements. The domain 'size' property is
 * carried in XML under the name 'shares'. Import returns the cached portion when the element ID
 * was seen before. Otherwise it delegates to SimpleHandler, caches the result under the element ID
 * and registers it with the integration context. When importing, a shares count is turned back
 * into a fraction.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.Prop;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPortion;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemPortion;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;

@Handles(domainClass = InventoryItemPortion.class, exportClass = PosMenuPortion.class)
public class MenuPortionHandler extends SimpleHandler<InventoryItemPortion, PosMenuPortion> {

	public MenuPortionHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryItemPortion.Properties.MASTER_ID, InventoryItemPortion.class, PosMenuPortion.class, null, integrationContext);
	}
	
	@Override
	public InventoryItemPortion importElement(PosMenuPortion element, PersistentObject parent) throws UnmarshalException {
		if(alreadyAssignedMap.containsKey(element.getID())) {
			return alreadyAssignedMap.get(element.getID());
		}
		InventoryItemPortion portion = super.importElement(element, parent);
		// The result is cached even when it is null, so a repeat of this element ID returns null
		// without importing again.
		alreadyAssignedMap.put(element.getID(), portion);
		// Returns whatever addObject returns, cast to a portion, which need not be the same
		// instance as the one built above.
		return (InventoryItemPortion) getIntegrationContext().addObject(InventoryItemPortion.class, portion);
	}
	
	@Override
	protected String getMatchingName(PropertiedObject.Property domainProp) {
		// The 'size' property is exchanged under the name 'shares'
		if (InventoryItemPortion.Properties.SIZE.equals(domainProp)) {
			return "shares";
		}
		return domainProp.getName();
	}
	
	@Override
	protected <T> T importProperty(Class<T> returnType, Prop xmlProp) {
		// Reverse renaming
		if ("shares".equals(xmlProp.getName())) {
			// The value must parse as an integer, or NumberFormatException is thrown. The
			// reciprocal becomes the fraction, e.g. shares 4 gives 0.25. Zero gives 1.0/0.0, which
			// is Infinity. The result is always a Double, whatever returnType asks for.
			Integer value = Integer.parseInt(xmlProp.getVal());
			if (Integer.valueOf(1).equals(value)) {
				return (T) Double.valueOf(1.0);
			} else {
				return (T) Double.valueOf(1.0/ value.doubleValue());
			}
		}
		return super.importProperty(returnType, xmlProp);
	}

}
