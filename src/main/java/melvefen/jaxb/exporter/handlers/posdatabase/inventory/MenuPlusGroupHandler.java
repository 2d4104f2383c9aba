/*
 * Converts inventory add groups to and from PosMenuPlusGroup elements, together with their pluses
 * and their size. Export copies properties, then the group's modifications as pluses, then a size
 * reference. Import reuses or creates a group and drops new groups that arrive deleted. It records
 * the group in alreadyAssignedMap and the integration context, and makes it the context's current
 * InventoryAddGroup while its pluses and size are imported. findMatching resolves an element first
 * through alreadyAssignedMap, then by label and size among stored groups, before falling back to
 * the superclass.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlus;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlusGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSizeRef;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryAddGroup.class, exportClass = PosMenuPlusGroup.class)
public class MenuPlusGroupHandler extends PropertyHandler<InventoryAddGroup, PosMenuPlusGroup> {

	protected MenuPlusGroupHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryAddGroup.class, PosMenuPlusGroup.class, null, integrationContext);
	}
	
	@Override
	public PosMenuPlusGroup createAndPopulate(final InventoryAddGroup domainObj, ObjectFactory objectFactory) throws ExportException {
		final PosMenuPlusGroup plusGroup = objectFactory.createPosMenuPlusGroup();
		exportProperties(domainObj, plusGroup, objectFactory);
		exportAdds(plusGroup, domainObj, objectFactory);
		plusGroup.setSize(convertToExport(domainObj.getSize(), PosMenuSizeRef.class, objectFactory));
		return plusGroup;
	}
	
	protected void exportAdds(final PosMenuPlusGroup group, final InventoryAddGroup domainObj, ObjectFactory objectFactory) {
		exportList(group.getPluses(), domainObj.getModifications(), InventoryAdd.class, PosMenuPlus.class, objectFactory);
	}
	
	@Override
	public InventoryAddGroup importElement(PosMenuPlusGroup element, PersistentObject parent) throws UnmarshalException {
		final InventoryAddGroup group = getExistingOrCreateNew(element);
		importProperties(group, element);

		if (! group.isPersistent() && "DELETED".equals(group.getSystemState())) {
			return null;
		}
		// Registering under the element ID before the pluses are imported means findMatching
		// returns this group for any later element with the same ID instead of querying again.
		alreadyAssignedMap.put(element.getID(), group);
		getIntegrationContext().addObject(InventoryAddGroup.class, group);
		// The group is current only while its pluses and size are imported, and is reset to null
		// once the size is set.
		getIntegrationContext().setCurrentObject(InventoryAddGroup.class, group);
		for (PosMenuPlus menuPlus : element.getPluses()) {
			group.addInventoryAdd(importElement(menuPlus, InventoryAdd.class));
		}
		group.setSize(importElement(element.getSize(), InventoryItemSize.class));
		if (group.getSize() == null) {
			// Fall back to the default 'Main' size
			group.setSize(InventoryItemSize.findSize("Main"));
		}
		// If an import above throws UnmarshalException, this reset does not run and the group
		// stays current in the context.
		getIntegrationContext().setCurrentObject(InventoryAddGroup.class, null);
		return group;
	}

	@Override
	protected InventoryAddGroup findMatching(PosMenuPlusGroup entity) throws UnmarshalException {
		if(alreadyAssignedMap.containsKey(entity.getID())) {
			return alreadyAssignedMap.get(entity.getID());
		}
		// The size is imported before matching. Only a persistent size can match stored groups, so
		// an element whose size is new or unresolved goes straight to the superclass lookup.
		InventoryItemSize size = importElement(entity.getSize(), InventoryItemSize.class);
		if (size != null && size.isPersistent()) {
			final ObjectQuery query = Query.select(InventoryAddGroup.class).
				equals(InventoryAddGroup.Properties.LABEL, entity.getLabel()).
				equals(InventoryAddGroup.Properties.SIZE, size);
			appendExistingWhereClause(query);
			query.orderBy(InventoryAddGroup.Properties.SYSTEM_STATE, false);
			final List<InventoryAddGroup> invAddList = getIntegrationContext().getPersistenceDelegate().getObjectList(InventoryAddGroup.class, query.toString(), null, null);
			for(InventoryAddGroup invAdd : invAddList) {
				// A candidate must be active, have no master ID and not already be claimed by
				// another element in this import. The first one that passes is cached under the
				// element ID. Example: two elements with the same label and size get two different
				// stored groups if two exist.
				if(SystemState.isActive(invAdd) && ! alreadyAssignedMap.values().contains(invAdd) && invAdd.getMasterId() == null) {
					alreadyAssignedMap.put(entity.getID(), invAdd);
					return invAdd;
				}
			}
		}
		return super.findMatching(entity);
	}
}
