/*
 * Converts InventoryGroup trees to and from PosMenuSection elements. Export writes header
 * properties, then subsections limited to groups the integration context holds, then items,
 * triggers and the default category, each through its own type's handler. Import resolves or
 * creates the group and returns null for a non-persistent DELETED group. While the children are
 * imported, the group is the context's current InventoryGroup, so nested findMatching calls use it
 * as the parent. The current object is reset to the group's parent afterwards. findMatching
 * matches on label, current profile and current parent, prefers active unlinked groups, and
 * records each match in alreadyAssignedMap.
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
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuItem;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSection;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass=InventoryGroup.class, exportClass=PosMenuSection.class)
public class InventoryGroupHandler extends PropertyHandler<InventoryGroup, PosMenuSection> {

    /**
     * No parent-link property is given; the profile parent is set by hand in importElement
     * instead.
     */
    protected InventoryGroupHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(InventoryGroup.class, PosMenuSection.class, integrationContext);
    }


    @Override
    public PosMenuSection createAndPopulate(InventoryGroup domainObj, ObjectFactory objectFactory) throws ExportException {
        // header properties
        PosMenuSection section = objectFactory.createPosMenuSection();
        exportProperties(domainObj, section, objectFactory);
        
        // Children: subsections, items, triggers and default category
        List<InventoryGroup> subgroups = new ArrayList<InventoryGroup>(domainObj.getSubGroups());
        // retainAll works on a copy, so it never changes the collection returned by getSubGroups.
        // It drops subgroups that the context is not exporting.
        subgroups.retainAll(getIntegrationContext().getObjects(InventoryGroup.class));
        exportList(section.getSubsections(), subgroups, InventoryGroup.class, PosMenuSection.class, objectFactory);
        
        MelveFen.LOG.info("Exporting " + domainObj.getAllItems().size() + " items from " + domainObj);
        // Unlike subgroups, items are not filtered against the context's object list.
        exportList(section.getMenuItems(), domainObj.getAllItems(), InventoryItem.class, PosMenuItem.class, objectFactory);
        
        exportList(section.getTriggers(), domainObj.getTriggers(), AbstractTrigger.class, PosTriggerRef.class, objectFactory);
        
        // The default category goes through the InventoryCategory/PosMenuCategoryRef handler and
        // is stored as a reference element.
        section.setDefaultCategory((PosMenuCategoryRef)getHandler(InventoryCategory.class, PosMenuCategoryRef.class)
                .exportDomainObject(domainObj.getDefaultCategory(), objectFactory));
        
        return section;
    }

    @Override
    public InventoryGroup importElement(PosMenuSection element, PersistentObject parent) throws UnmarshalException {
        // header properties
        InventoryGroup group = getExistingOrCreateNew(element);
        importProperties(group, element);
        // Returning here, before setCurrentObject, keeps a dropped group from becoming the current
        // parent, and its children are not imported.
        if (!group.isPersistent() && "DELETED".equals(group.getSystemState())) {
            return null;
        }
        // This must come before the child loops, because findMatching for nested sections reads
        // this value as PARENT_GROUP.
        getIntegrationContext().setCurrentObject(InventoryGroup.class, group);
        
        // ensure parent association
        if (parent instanceof InventoryProfile) {
            group.setProfile((InventoryProfile)parent);
        }
        
        
        // subgroups, items, combos, triggers and default category
        for (PosMenuSection subsection : element.getSubsections()) {
            // The outer parent, not group, is passed down, so nested sections also receive the
            // profile; their parent group comes from the current object set above.
            addSubSection(parent, group, subsection);
        }
        
        // The double cast through raw List changes only the static type, so a non-PosMenuItem
        // entry would fail with ClassCastException inside the loop.
        for (PosMenuItem menuItem : (List<PosMenuItem>) (List) element.getMenuItems()) {
            addPosMenuItem(group, menuItem);
        }
        
        for (PosMenuComboRef menuCombo : element.getMenuCombos()) {
        	addMenuCombo(group, menuCombo);
        }
        
        // Triggers are collected first so that the helper receives the whole set at once; null
        // refs and refs without an XMLRefID are skipped.
        List<AbstractTrigger> newTriggers = new ArrayList<AbstractTrigger>();
        for (PosTriggerRef triggerRef : (List<PosTriggerRef>) (List) element.getTriggers()) {
        	if (triggerRef != null && triggerRef.getXMLRefID() != null) {
        		newTriggers.add(importElement(triggerRef.getXMLRefID(), AbstractTrigger.class));
        	}
        } 
        
        TriggerActivatedHelper helper = new TriggerActivatedHelper(getIntegrationContext());
        // The helper may return a different group object, so the result is kept and used for the
        // default category and the context reset.
        group = (InventoryGroup) helper.handleTriggers(group, newTriggers);
        
        // The category reference is imported with a null parent.
        group.setDefaultCategory((InventoryCategory)getHandler(InventoryCategory.class, PosMenuCategoryRef.class)
                .importElement(element.getDefaultCategory(), null));
        
        // Resets the current group to this group's parent so the next sibling section matches
        // against the right parent.
        getIntegrationContext().setCurrentObject(InventoryGroup.class, group.getParent());
        
        return group;
    }

    private void addMenuCombo(InventoryGroup group, PosMenuComboRef menuCombo) throws UnmarshalException {
        InventoryCombo combo = ((InventoryCombo)getHandler(InventoryCombo.class, PosMenuComboRef.class)
                .importElement(menuCombo, null));
        if (combo != null) {
            group.addCombo(combo);
        } else {
            MelveFen.LOG.warn("Inventory Combo with the MenuCombo XMLRefID " + menuCombo.getXMLRefID() + " is NOT imported!");
        }
    }


    private void addPosMenuItem(InventoryGroup group, PosMenuItem menuItem) throws UnmarshalException {
        InventoryItem item = ((InventoryItem)getHandler(InventoryItem.class, PosMenuItem.class)
                .importElement(menuItem, group));
        if (item != null) {
            group.addItem(item);
        } else {
            MelveFen.LOG.warn("Inventory item with the PosMenuItem ID " + menuItem.getID() + " is NOT imported!");
        }
    }


    private void addSubSection(PersistentObject parent, InventoryGroup group, PosMenuSection subsection) throws UnmarshalException {
        InventoryGroup subGroup = ((InventoryGroup)getHandler(InventoryGroup.class, PosMenuSection.class).importElement(subsection, parent));
        if (subGroup != null) {
        	// A subsection can resolve to the group itself, for example through a shared ID in
        	// alreadyAssignedMap; adding it would make the group its own subgroup.
        	if (!subGroup.equals(group)) {
        		group.addSubGroup(subGroup);
        	} else {
        		MelveFen.LOG.warn("Inventory Group with the PosMenuSection  ID " + subsection.getID() + " attempted to add to self!");
        	}
        } else {
            MelveFen.LOG.warn("Inventory Sub Group with the PosMenuSection  ID " + subsection.getID() + " is NOT imported!");
        }
    }

    @Override
    protected InventoryGroup findMatching(PosMenuSection group) throws UnmarshalException {
    	
    	// A null element ID skips the cache and always goes to the query.
    	if (group.getID()!=null && alreadyAssignedMap.containsKey(group.getID()))
            return alreadyAssignedMap.get(group.getID());

        // The current profile and current group come from the enclosing importElement calls, so
        // groups are matched within the same profile and parent.
        ObjectQuery query = Query.select(InventoryGroup.class)
                .equals(InventoryGroup.Properties.LABEL, group.getLabel())
                .equals(InventoryGroup.Properties.PROFILE, (Object) getIntegrationContext().getCurrentObject(InventoryProfile.class))
                .equals(InventoryGroup.Properties.PARENT_GROUP, (Object) getIntegrationContext().getCurrentObject(InventoryGroup.class));
        appendExistingWhereClause(query);
        query.orderBy(InventoryGroup.Properties.SYSTEM_STATE, false);
        List<InventoryGroup> list = getIntegrationContext().getPersistenceDelegate().getObjectList(InventoryGroup.class, query.toString(), null, null);
        // First pass: accept only an active group that is not yet assigned and has no master id.
        for (InventoryGroup nextGroup : list) {
        	if (!alreadyAssignedMap.containsValue(nextGroup))
        	{
	            if (SystemState.isActive(nextGroup)) {
	                if (nextGroup.getMasterId() == null) {
	                	alreadyAssignedMap.put(group.getID(), nextGroup);
	                    return nextGroup;
	                }
	            }
        	}
        }
        
        if (list.size() > 0 ) {
        	// Second pass: inactive groups are accepted too. Example: if the list holds a deleted
        	// unlinked group and an active group already assigned, the first pass finds nothing
        	// and this pass returns the deleted group.
        	for (InventoryGroup nextGroup : list) {
        		if (!alreadyAssignedMap.containsValue(nextGroup)) {
	                if (nextGroup.getMasterId() == null) {
	                	alreadyAssignedMap.put(group.getID(), nextGroup);
	                    return nextGroup;
	                }
        		}
            }
        }
        // Reached when no candidate qualifies, including when the query returns nothing; the match
        // is then left to the inherited lookup.
        return super.findMatching(group);
    }
}
