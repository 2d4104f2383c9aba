/*
 * Converts inventory items to POS menu items on export and turns POS menu items back into
 * inventory items on import. On export, the item is first checked against the selection. Its
 * properties, category reference, removes, units and printer group are then built through the
 * other registered handlers, and the ID comes from the context's ID strategy. On import, the
 * parent group is stored in a field first, because getMatchingQuery and findMatching read it when
 * looking for an existing item. The item is then marked as the context's current object while its
 * category, removes, units and printer group are imported, and cleared afterwards.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCategoryRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuItem;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuRemove;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnit;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPrinterGroupRef;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryRemove;
import melvefen.jaxb.exporter.handlers.online.idstrategy.MasterIDStrategy;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryItem.class, exportClass = PosMenuItem.class)
public class InventoryItemHandler extends
		PropertyHandler<InventoryItem, PosMenuItem> {
	/**
	 * Group of the item being imported, or null when importElement's parent is not an
	 * InventoryGroup. It is overwritten on every importElement call and scopes the label match
	 * used to find an existing item.
	 */
	private InventoryGroup parentGroup;

	public InventoryItemHandler(
			AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryItem.class, PosMenuItem.class, integrationContext);
	}

	@Override
	public PosMenuItem createAndPopulate(InventoryItem domainObj,
			ObjectFactory objectFactory) throws ExportException {
		// Only the selection decides here. If the context holds no selected items, every item
		// passes; otherwise only the listed ones do.
		if (!isInMenuItemSelection(domainObj)) {// The item is not in the
			// selected items list -> will
			// not export
			MelveFen.LOG.info(domainObj
					+ " is not in the selected items list. Will not export.");
			return null;
		}
		PosMenuItem item = objectFactory.createPosMenuItem();
		exportProperties(domainObj, item, objectFactory);
		// The category reference is built before removes, units and printer group, so an item
		// whose category does not export returns null without that further work.
		PosMenuCategoryRef categoryRef = getHandler(InventoryCategory.class,
				PosMenuCategoryRef.class).exportDomainObject(
				domainObj.getCategory(), objectFactory);
		if (categoryRef == null) {
			return null;
		}
		exportRemoves(item, domainObj, objectFactory);
		exportUnits(item, domainObj, objectFactory);
		exportPrinterGroup(item, domainObj, objectFactory);
		item.setCategory(categoryRef);
		item.setID(getIntegrationContext().getIDGenStrategy()
				.getID(domainObj));
		// An item that ends up with no units is dropped even though its category, removes and
		// printer group were already built. For example, an item whose only units are in some
		// state other than ACTIVE or INACTIVE exports as null.
		if (item.getMenuUnits().isEmpty()) {
			return null;
		}
		return item;
	}

	protected void exportRemoves(PosMenuItem item, InventoryItem domainObj,
			ObjectFactory objectFactory) {
		exportList(item.getMenuRemoves(), domainObj.getMinuses(),
				InventoryRemove.class, PosMenuRemove.class, objectFactory);
	}

	/**
	 * Selects units of this item whose state is ACTIVE or INACTIVE, ordered by ID. group() and
	 * endGroup() bracket the OR, so the filter reads item AND (ACTIVE OR INACTIVE) rather than
	 * letting the OR widen the item match. Units in any other state, such as DELETED, are not
	 * exported.
	 */
	protected void exportUnits(PosMenuItem item, InventoryItem domainObj,
			ObjectFactory objectFactory) {
		// Export both the active and the inactive units
		List<InventoryItemUnit> allUnitsIncInActive = getIntegrationContext()
				.getPersistenceDelegate().getObjectList(
						InventoryItemUnit.class,
						Query.select(InventoryItemUnit.class).equals(
								InventoryItemUnit.Properties.ITEM, domainObj)
								.orderBy(InventoryItemUnit.Properties.ID)
								.group()
								.equals(
										InventoryItemUnit.Properties.SYSTEM_STATE,
										"ACTIVE").or()
								.equals(
										InventoryItemUnit.Properties.SYSTEM_STATE,
										"INACTIVE").endGroup().toString(),
						null, null);
		MelveFen.LOG.info("Exporting POS SIDE " + allUnitsIncInActive.size()
				+ " units from " + domainObj);
		exportList(item.getMenuUnits(), allUnitsIncInActive,
				InventoryItemUnit.class, PosMenuUnit.class, objectFactory);
	}

	protected void exportPrinterGroup(PosMenuItem item, InventoryItem domainObj,
			ObjectFactory objectFactory) {
		PosPrinterGroupRef printerGrpRef = getHandler(PrinterGroup.class,
				PosPrinterGroupRef.class).exportDomainObject(
				domainObj.getPrinterGroup(), objectFactory);
		// A missing printer group is only logged. The null reference is still set on the exported
		// item below.
		if(printerGrpRef == null) {
			MelveFen.LOG.warn("There is NO printer group set for the item: "+item.getLabel()+" ID: "+item.getID());
		}
		
		// If printerGroup is null, then export null.
		item.setPrinterGroup(printerGrpRef);
	}

	@Override
	public InventoryItem importElement(PosMenuItem element,
			PersistentObject parent) throws UnmarshalException {
		if (parent instanceof InventoryGroup) {
			setParentGroup((InventoryGroup) parent);
		} else {
			setParentGroup(null);
		}
		InventoryItem item = getExistingOrCreateNew(element);
		importProperties(item, element);
		// A record that does not exist yet and arrives as DELETED is not created. An existing
		// stored item is still updated, so its deletion reaches the database.
		if (!item.isPersistent() && "DELETED".equals(item.getSystemState())) {
			return null;
		}
		// The current object stays set while the nested handlers run and is reset to null at the
		// end of this method.
		getIntegrationContext().setCurrentObject(InventoryItem.class, item);
		item.setCategory(getHandler(InventoryCategory.class,
				PosMenuCategoryRef.class).importElement(element.getCategory(),
				null));
		for (PosMenuRemove remove : element.getMenuRemoves()) {
			item.addMinus(getHandler(InventoryRemove.class,
					PosMenuRemove.class).importElement(remove, null));
		}
		// Units are imported with the item as parent, and null results are skipped. When the item
		// itself was imported as DELETED, each of its units is marked DELETED too.
		for (PosMenuUnit unit : element.getMenuUnits()) {
			InventoryItemUnit invItemUnit = getHandler(InventoryItemUnit.class,
					PosMenuUnit.class).importElement(unit, item);
			if (invItemUnit != null) {
				item.addUnit(invItemUnit);
				if ("DELETED".equals(item.getSystemState()))
				{
					invItemUnit.setSystemState("DELETED");
				}
			}
		}
		PrinterGroup group = getHandler(PrinterGroup.class,
				PosPrinterGroupRef.class).importElement(
				element.getPrinterGroup(), null);

		// If the element's printer group does not resolve, the method falls back to whatever
		// existing PrinterGroup the persistence query returns. A group found or created this way
		// is saved before it is linked if it is not yet persistent.
		if (group == null) {
			ObjectQuery query = Query.select(PrinterGroup.class);
			appendExistingWhereClause(query);
			group = getIntegrationContext().getPersistenceDelegate()
					.getObject(PrinterGroup.class, query.toString(), null, null);
		}
		if (group != null) {
			if (!group.isPersistent()) {
				group.save();
			}
			item.setPrinterGroup(group);
		}
		getIntegrationContext().setCurrentObject(InventoryItem.class, null);
		return item;
	}

	protected void setParentGroup(InventoryGroup group) {
		parentGroup = group;
	}

	protected InventoryGroup getParentGroup() {
		return parentGroup;
	}

	/**
	 * Matches on label within the current parent group, limited to existing records, ordered by
	 * system state. Two items with the same label in different groups therefore do not match each
	 * other.
	 */
	@Override
	protected ObjectQuery getMatchingQuery(PosMenuItem entity) {
		ObjectQuery query = Query.select(InventoryItem.class).equals(
				InventoryItem.Properties.LABEL, entity.getLabel()).equals(
				InventoryItem.Properties.MENU_GROUP, getParentGroup());
		appendExistingWhereClause(query);
		query.orderBy(InventoryItem.Properties.SYSTEM_STATE);
		return query;
	}

	@Override
	protected InventoryItem findMatching(PosMenuItem entity)
			throws UnmarshalException {
		super.findMatching(entity);
		// An incoming ID already matched earlier returns the same stored item. For example, a
		// second element with ID 17 gets the item assigned to 17 before, with no new query.
		if (alreadyAssignedMap.containsKey(entity.getID())) {
			return alreadyAssignedMap.get(entity.getID());
		}
		// A stored item is searched only when the parent group is persistent; otherwise this
		// returns null.
		if (parentGroup != null && parentGroup.isPersistent()) {
			ObjectQuery query = getMatchingQuery(entity);
			List<InventoryItem> itemsFound = getIntegrationContext()
					.getPersistenceDelegate().getObjectList(InventoryItem.class,
							query.toString(), null, null);
			boolean isMasterId = getIntegrationContext().getIDGenStrategy() instanceof MasterIDStrategy;
			for (InventoryItem item : itemsFound) {
				// A candidate is taken only if it is active, is not already assigned to another
				// incoming ID, the ID strategy is not MasterIDStrategy, and the item has no master
				// ID. The first candidate that qualifies is recorded in alreadyAssignedMap.
				if (SystemState.isActive(item)
						&& !alreadyAssignedMap.values().contains(item) && (!isMasterId 
								&& item.getMasterId() == null)) {
					alreadyAssignedMap.put(entity.getID(), item);
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * An empty selection counts as "export everything"; otherwise the item must be among the
	 * context's selected InventoryItem objects.
	 */
	private boolean isInMenuItemSelection(InventoryItem item) {
		return getIntegrationContext().getObjects(InventoryItem.class)
				.isEmpty()
				|| getIntegrationContext().contains(InventoryItem.class, item);
	}
}
