/*
 * Converts option groups between InventoryOptionGroup and the PosMenuOptionGroup XML element.
 * Export emits only groups that have a size whose state is ACTIVE, adding options, triggers that
 * PosExportUtil does not ignore, the size reference and the default option. Import publishes the
 * group as the context's current InventoryOptionGroup while its options, triggers, size and
 * default option are imported, then clears it again. findMatching prefers an unclaimed active
 * group with the same label and size, and records each match in alreadyAssignedMap so that two
 * elements are not matched to one domain group.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOption;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSizeRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.jaxb.exporter.handlers.posdatabase.PosExportUtil;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = InventoryOptionGroup.class, exportClass = PosMenuOptionGroup.class)
public class MenuOptionGroupHandler extends PropertyHandler<InventoryOptionGroup, PosMenuOptionGroup> {
	protected MenuOptionGroupHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
		super(InventoryOptionGroup.class, PosMenuOptionGroup.class, integrationContext);
	}

	@Override
	public PosMenuOptionGroup createAndPopulate(InventoryOptionGroup domainObj, ObjectFactory objectFactory) throws ExportException {
		// A group with no size, or with a size in any state other than ACTIVE, is not exported and
		// yields null.
		if(domainObj.getSize() != null && "ACTIVE".equals(domainObj.getSize().getSystemState())) {
			PosMenuOptionGroup group = objectFactory.createPosMenuOptionGroup();
			exportProperties(domainObj, group, objectFactory);
			exportOptions(group, domainObj, objectFactory);
			for (AbstractTrigger trigger : domainObj.getTriggers()) {
				if (!PosExportUtil.shouldIgnoreTrigger(trigger.getDiscriminatorType())) {
					// Trigger references that fail to convert are left out instead of being added
					// as null.
					addIfNotNull(group.getTriggers(), convertToExport(trigger, PosTriggerRef.class, objectFactory));
				}
			}
			group.setMenuSize(convertToExport(domainObj.getSize(), PosMenuSizeRef.class, objectFactory));
			// The default option is written as a full option element, not as a reference.
			group.setDefaultOption(convertToExport(domainObj.getDefaultOption(), PosMenuOption.class, objectFactory));
			return group;
		} else {
			return null;
		}
	}

	protected void exportOptions(PosMenuOptionGroup group, InventoryOptionGroup domainObj, ObjectFactory objectFactory) {
		exportList(group.getOptions(), domainObj.getOptions(), InventoryOption.class, PosMenuOption.class, objectFactory);
	}

	@Override
	public InventoryOptionGroup importElement(PosMenuOptionGroup element, PersistentObject parent) throws UnmarshalException {
		InventoryOptionGroup group = getExistingOrCreateNew(element);
		importProperties(group, element);
		// A new group whose imported state is DELETED is dropped; a stored one still goes through
		// the import.
		if (!group.isPersistent() && "DELETED".equals(group.getSystemState())) {
			return null;
		} else {
			// Set before the options are imported, so that nested handlers can reach the parent
			// group through the context; it is reset to null just before returning.
			getIntegrationContext().setCurrentObject(InventoryOptionGroup.class, group);
			for (PosMenuOption option : element.getOptions()) {
				group.addOption(importElement(option, InventoryOption.class, group));
			}
			for (PosTriggerRef triggerRef : element.getTriggers()) {
				AbstractTrigger trigger = importElement(triggerRef, AbstractTrigger.class);
				// Triggers are only ever added here, never removed, and triggers already on the
				// group are not added twice.
				if(trigger != null && !group.getTriggers().contains(trigger)) {
					group.addTrigger(trigger);
				}
			}
			group.setSize(importElement(element.getMenuSize(), InventoryItemSize.class));
			// A size that cannot be resolved falls back to the size named "Main".
			if(group.getSize() == null) {
				group.setSize(InventoryItemSize.findSize("Main"));
			}
			group.setDefaultOption(importElement(element.getDefaultOption(), InventoryOption.class));
			getIntegrationContext().setCurrentObject(InventoryOptionGroup.class, null);
			return group;
		}
	}

	@Override
	protected InventoryOptionGroup findMatching(PosMenuOptionGroup entity) throws UnmarshalException {
		// A repeated lookup for the same element ID returns the group already chosen, without
		// querying again.
		if(alreadyAssignedMap.containsKey(entity.getID())) {
			return alreadyAssignedMap.get(entity.getID());
		}
		InventoryItemSize size = importElement(entity.getMenuSize(), InventoryItemSize.class);
		// The label-and-size query runs only when the size resolves to a persistent object;
		// otherwise the base lookup is used.
		if(size != null && size.isPersistent()) {
			ObjectQuery query = Query.select(InventoryOptionGroup.class).
					equals(InventoryOptionGroup.Properties.LABEL, entity.getLabel()).
					equals(InventoryOptionGroup.Properties.SIZE, size);
			appendExistingWhereClause(query);
			query.orderBy(InventoryOptionGroup.Properties.SYSTEM_STATE, false);
			List<InventoryOptionGroup> groupList = getIntegrationContext().getPersistenceDelegate().getObjectList(InventoryOptionGroup.class, query.toString(), null, null);
			for (InventoryOptionGroup group : groupList) {
				// The first result that is active, not yet assigned to another element and has no
				// master id is claimed and cached under the element's ID.
				if (SystemState.isActive(group) && !alreadyAssignedMap.values().contains(group) && group.getMasterId() == null) {
					alreadyAssignedMap.put(entity.getID(), group);
					return group;
				}
			}
		}
		// If nothing qualifies, the base class's matching is used.
		return super.findMatching(entity);
	}
}
