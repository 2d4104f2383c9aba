/*
 * Converts inventory adds to and from PosMenuPlus elements, with their stock usage links. Export
 * copies properties and then the add's stock usage add links. Import reuses or creates the add,
 * copies properties and drops new adds that arrive deleted. It then rebuilds stock usage: it
 * clears it, applies again each link the add still returns, and sets the usage for each stock
 * usage in the element. When prices are set to be ignored on import, the price property is skipped
 * for adds that already have an ID.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlus;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockMenuUsageLink;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.misc.HOConfig;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockUsageAddLink;
import melvefen.database.stock.usagelink.StockUsageLink;
import melvefen.database.stock.usagelink.StockUsageOptionLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryAdd.class, exportClass = PosMenuPlus.class)
public class MenuPlusHandler extends PropertyHandler<InventoryAdd, PosMenuPlus> {

	protected MenuPlusHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryAdd.class, PosMenuPlus.class, integrationContext);
	}
	
	@Override
	public PosMenuPlus createAndPopulate(final InventoryAdd domainObj, ObjectFactory objectFactory) throws ExportException {
		final PosMenuPlus menuPlus = objectFactory.createPosMenuPlus();
		exportProperties(domainObj, menuPlus, objectFactory);
		exportList(menuPlus.getStockUsages(), domainObj.getStockUsageLinks(), StockUsageAddLink.class, PosStockMenuUsageLink.class, objectFactory);
		return menuPlus;
	}
	
	@Override
	public InventoryAdd importElement(PosMenuPlus element, PersistentObject parent) throws UnmarshalException {
		final InventoryAdd add = getExistingOrCreateNew(element);
		importProperties(add, element);
		
		// We didn't find existing but it was deleted, just ignore the deleted object.
		if(! add.isPersistent() && "DELETED".equals(add.getSystemState())) {
			return null;
		}

		// Usage is cleared first, and then each link that getStockUsageLinks still returns is
		// applied again with its own stock item and quantity.
		add.clearStockUsage();
		Set<StockItem> oldItems = null;
		if (add.getStockUsageLinks() != null && !add.getStockUsageLinks().isEmpty()) {
			oldItems = new HashSet<StockItem>();
			for (StockUsageLink usageLink : add.getStockUsageLinks()) {
				// A NullPointerException while applying a link again is logged with the link and
				// add IDs, and the loop goes on with the next link.
				try {
					add.setStockUsage(usageLink.getStockItem(), usageLink.getQuantity());
				} catch (NullPointerException e) {
					MelveFen.LOG.warn("Null stock item for usageLink:" + usageLink.getID() + "\nOn Inventory add:" + add.getID(), e);
				}
			}
		}
		// Each element usage that imports to a non-null link sets the quantity for its stock item.
		// A null result is skipped.
		for (PosStockMenuUsageLink usageLink : element.getStockUsages()) {
			StockUsageLink usage = importElement(usageLink, StockUsageOptionLink.class);
			if (usage != null) {
				add.setStockUsage(usage.getStockItem(), usage.getQuantity());
				if (oldItems != null) {
					oldItems.remove(usage.getStockItem());
				}
			}

			if (oldItems != null && !oldItems.isEmpty()) {
				for (StockItem removeUsage : oldItems) {
					try {
						add.setStockUsage(removeUsage, null);
					} catch (NullPointerException e) {
						MelveFen.LOG.warn("Null stock item for usageLink:" + usageLink.getID() + "\nOn Inventory add:" + add.getID(), e);
					}
				}
			}
		}
		
		return add;
	}
	
	@Override
	protected Iterable<PropertiedObject.Property> getImportableProperties(final InventoryAdd domainObj) {
		Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);
		// Only adds with an ID lose the price property; new adds still take their price from the
		// XML.
		if (HOConfig.getInstance().isIgnorePricesOnImport() && domainObj.getID() != null) {
			Iterator<PropertiedObject.Property> it = props.iterator();
			while(it.hasNext()) {
				PropertiedObject.Property prop = it.next();
				if (prop.equals(InventoryAdd.Properties.PRICE)) {
					it.remove();
				}
			}
		}
		return props;
	}
}
