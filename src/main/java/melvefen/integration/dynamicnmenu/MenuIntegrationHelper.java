/*
 * Converts menu items between XML text and inventory domain objects, and maps short type keywords
 * to inventory classes. wrangleItem unmarshals a PosMenuItem and picks its group from the item's
 * section reference, falling back to the given parent group. It then imports the item through a
 * store-scoped exporter and attaches the group if the import left none. convertItemToXml goes the
 * other way: it exports the item, adds a section reference from its menu group id, and marshals
 * the result to a string. Both use a master-ID strategy.
 */
package melvefen.integration.dynamicnmenu;

import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuItem;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSectionRef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryIngredients;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;

public class MenuIntegrationHelper {
	/**
	 * Keywords accepted by resolveType.
	 */
	private static final String ITEM = "item";
	private static final String UNIT = "unit";
	private static final String OPTION = "option";
	private static final String PLUS = "plus";
	private static final String MINUS = "minus";
	private static final String INGREDIENT = "ingredient";
	private final PersistenceDelegate persistence;
	/**
	 * Created once and used by wrangleItem for both the exporter and group lookups.
	 */
	private final IntegrationIDStrategy idStrategy;

	public MenuIntegrationHelper(PersistenceDelegate persistence) {
		this.persistence = persistence;
		this.idStrategy = IntegrationIDStrategyFactory.getStrategy(OnlineIntegrationIDStrategy.MASTER_ID, persistence);
	}
	
	/**
	 * Matching is exact and case-sensitive; "plus" gives InventoryAdd, while "Plus", an unknown
	 * word or null gives null.
	 */
	public Class<? extends PersistentObject> resolveType(String value) {
		Class<? extends PersistentObject> clazz = null;
		if (OPTION.equals(value)) {
			clazz = InventoryOption.class;
		} else if (PLUS.equals(value)) {
			clazz = InventoryAdd.class;
		} else if (MINUS.equals(value)) {
			clazz = InventoryRemove.class;
		} else if (INGREDIENT.equals(value)) {
			clazz = InventoryIngredients.class;
		} else if (UNIT.equals(value)) {
			clazz = InventoryItemUnit.class;
		} else if (ITEM.equals(value)) {
			clazz = InventoryItem.class;
		}
		return clazz;
	}

	public InventoryItem wrangleItem(String itemXml, InventoryGroup parentGroup, Long storeId) 
			throws Exception {
		InventoryItem item = null;
		// A new exporter per call, scoped to storeId, using the delegate from PersistenceManager
		// rather than the persistence field.
		DynamicMenuIntegrationExporter<PosMenuItem, InventoryItem> exporter = 
			new DynamicMenuIntegrationExporter<PosMenuItem, InventoryItem> (
					idStrategy,
					InventoryItem.class, PosMenuItem.class,
					PersistenceManager.getPersistenceDelegate(), storeId);
		// The string is encoded with the platform default charset.
		ByteArrayInputStream bin = new ByteArrayInputStream(itemXml.getBytes());
		PosMenuItem newItem = exporter.unmarshall(bin);
		if (newItem != null) {
			PosMenuSectionRef desiredSection = newItem.getSection();
			InventoryGroup desiredGroup = parentGroup;
			// A section with a null domain id is treated the same as no section.
			if (desiredSection != null && desiredSection.getDomainId() != null) {
				desiredGroup = idStrategy.find(InventoryGroup.class, desiredSection.getDomainId());
				// An unknown id falls back to parentGroup; for example, a section id that find
				// cannot resolve leaves the item in parentGroup.
				if (desiredGroup == null) {
					MelveFen.LOG.warn("Cannot find inventoryGroup for ID:" + desiredSection.getDomainId());
					desiredGroup = parentGroup;
				} else {
					MelveFen.LOG.warn("Found import group:" + desiredGroup);
				}
			} else {
				MelveFen.LOG.warn("No section specified, using default.");
			}
			// The chosen group is passed as the import parent; it can be null when parentGroup is
			// null and no section resolves.
			item = exporter.attemptToImport(newItem, desiredGroup);
			// A group set during import is kept; the chosen group is only filled in when none was
			// set.
			if (item != null && item.getMenuGroup() == null) {
				item.setMenuGroup(desiredGroup);
			}
		} else {
			MelveFen.LOG.warn("No item has been created from the incoming xml");
		}
		return item;
	}
	
	public String convertItemToXml(InventoryItem item) {
		DynamicMenuIntegrationExporter<PosMenuItem, InventoryItem> itemExporter;
		// Store id 0 is non-null, so register still adds a store_id = 0 clause to each handler.
		itemExporter = new DynamicMenuIntegrationExporter<PosMenuItem, InventoryItem> (
		            IntegrationIDStrategyFactory.getStrategy(OnlineIntegrationIDStrategy.MASTER_ID, persistence),
		            InventoryItem.class, PosMenuItem.class,
		            persistence, 0L);
		PosMenuItem export = itemExporter.getAsExport(item);
		// A section reference is set only when the item has a menu group id.
		if (item.getMenuGroupId() != null) {
			PosMenuSectionRef section = new PosMenuSectionRef();
			section.setDomainId(item.getMenuGroupId());
			export.setSection(section);
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			// A marshalling failure is only logged; the returned string is then whatever was
			// written before the failure, possibly empty.
			itemExporter.marshal(export, bout);
			bout.flush();
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot export item for dynamic menu");
		}
		// The bytes are decoded with the platform default charset.
		return new String(bout.toByteArray());
	}
}
