/*
 * Converts inventory options to and from PosMenuOption XML elements, including the stock usage
 * links that tie an option to stock items. Export copies the option's properties and then its
 * stock usage option links into the element's stock usage list. Import finds an existing option or
 * creates one and copies properties. It marks the option deleted if its parent option group is
 * deleted, and drops new options that arrive deleted. It then merges the element's stock usages
 * into the option. When prices are set to be ignored on import, the price property is skipped for
 * options that already have an ID.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOption;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockMenuUsageLink;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.misc.HOConfig;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockUsageLink;
import melvefen.database.stock.usagelink.StockUsageOptionLink;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryOption.class, exportClass = PosMenuOption.class)
public class MenuOptionHandler extends PropertyHandler<InventoryOption, PosMenuOption> {

	public MenuOptionHandler(final AbstractXMLIntegrationContext integrationContext) {
		super(InventoryOption.class, PosMenuOption.class, InventoryOption.Properties.OPTION_GROUP, integrationContext);
	}
	
	@Override
	public PosMenuOption createAndPopulate(final InventoryOption domainObj, ObjectFactory objectFactory) throws ExportException {
		final PosMenuOption option = objectFactory.createPosMenuOption();
		exportProperties(domainObj, option, objectFactory);
		exportList(option.getStockUsages(), domainObj.getStockUsageOptions(), StockUsageOptionLink.class, PosStockMenuUsageLink.class, objectFactory);
		return option;
	}

	@Override
	public InventoryOption importElement(final PosMenuOption element, PersistentObject parent) throws UnmarshalException {
		final InventoryOption option = getExistingOrCreateNew(element);
		importProperties(option, element);
		
		// The parent is cast to InventoryOptionGroup, so a non-null parent of another type throws
		// ClassCastException. Deletion spreads from group to option before the check below, so a
		// new option under a deleted group is dropped.
		if(parent != null && "DELETED".equals(((InventoryOptionGroup) parent).getSystemState())) {
			option.setSystemState("DELETED");
		}
		
		// We didn't find existing but it was deleted, just ignore the deleted object.
		if(! option.isPersistent() && "DELETED".equals(option.getSystemState())) {
			return null;
		}

		// oldItems stays null when the option had no usages, which turns off the clearing step
		// below. Otherwise it starts with every stock item currently used, and each item the
		// element mentions is taken out.
		Set<StockItem> oldItems = null;
		if (option.getStockUsageOptions() != null && !option.getStockUsageOptions().isEmpty()) {
			oldItems = new HashSet<>();
			for (StockUsageOptionLink optionUsage : option.getStockUsageOptions()) {
				oldItems.add(optionUsage.getStockItem());
			}
		}

		// If the element lists no stock usages, this loop body never runs and no old usage is
		// cleared.
		for (PosStockMenuUsageLink usageLink : element.getStockUsages()) {
			StockUsageLink usageOption = importElement(usageLink, StockUsageOptionLink.class);
			if (usageOption != null) {
				option.setStockUsage(usageOption.getStockItem(), usageOption.getQuantity());
				if (oldItems != null) {
					oldItems.remove(usageOption.getStockItem());
				}
			}
			// This clearing runs inside the per-link loop, after each link. Example: old usages
			// {A, B}, element links [B, A]: after B, oldItems is {A} and A is cleared, then the A
			// link sets A again and removes it from oldItems.
			if (oldItems != null && !oldItems.isEmpty()) {
				for(StockItem removeUsage : oldItems) {
					option.setStockUsage(removeUsage, null);
				}
			}
		}
		return option;
	}
	
	@Override
	protected Iterable<PropertiedObject.Property> getImportableProperties(final InventoryOption domainObj) {
		Iterable<PropertiedObject.Property> props = super.getImportableProperties(domainObj);
		// Only options with an ID have their price skipped; new options still take the price from
		// the XML.
		if (HOConfig.getInstance().isIgnorePricesOnImport() && domainObj.getID() != null) {
			Iterator<PropertiedObject.Property> it = props.iterator();
			while(it.hasNext()) {
				PropertiedObject.Property prop = it.next();
				if (prop.equals(InventoryOption.Properties.PRICE)) {
					it.remove();
				}
			}
		}
		return props;
		
	}
}
