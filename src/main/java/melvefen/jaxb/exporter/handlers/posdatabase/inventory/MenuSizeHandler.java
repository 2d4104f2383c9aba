/*
 * Converts inventory item sizes to and from PosMenuSize elements. Export copies the properties
 * only. Import caches by element ID, so repeated imports of the same ID return the same object.
 * Otherwise it reuses or creates a size, logs the ID it found, copies properties and drops new
 * sizes that arrive deleted. It registers every other size in the cache and the integration
 * context.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSize;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryItemSize.class, exportClass = PosMenuSize.class)
public class MenuSizeHandler extends PropertyHandler<InventoryItemSize, PosMenuSize> {

	public MenuSizeHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryItemSize.class, PosMenuSize.class, integrationContext);
	}
	
	@Override
	public PosMenuSize createAndPopulate(final InventoryItemSize domainObj, ObjectFactory objectFactory) throws ExportException {
		final PosMenuSize xmlElement = objectFactory.createPosMenuSize();
		exportProperties(domainObj, xmlElement, objectFactory);
		return xmlElement;
	}

	@Override
	public InventoryItemSize importElement(PosMenuSize element, PersistentObject parent) throws UnmarshalException {
        if (alreadyAssignedMap.containsKey(element.getID())) {
            return alreadyAssignedMap.get(element.getID());
        }

		InventoryItemSize size = getExistingOrCreateNew(element);
        // The logged ID is null for a size that is not yet stored, which shows whether a match was
        // found.
        MelveFen.LOG.info("Got size, id=" + size.getID() + " for " + element.getID());
		importProperties(size, element);

		// We didn't find existing but it was deleted, just ignore the deleted object.
		if(! size.isPersistent() && "DELETED".equals(size.getSystemState())) {
			// Dropped sizes are not cached, so a repeat of this element ID runs the import again
			// and again returns null.
			return null;
		}
        // Caching only after the deleted check means only sizes kept by the import are reused by
        // later lookups.
        alreadyAssignedMap.put(element.getID(), size);
		getIntegrationContext().addObject(InventoryItemSize.class, size);
		return size;
	}
}
