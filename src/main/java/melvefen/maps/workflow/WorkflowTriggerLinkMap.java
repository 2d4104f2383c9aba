/*
 * Maps WorkflowTriggerLink rows in "workflow_trigger_link", each holding an id plus foreign keys
 * to one Workflow and one AbstractTrigger. The WORKFLOW property is the back-reference that the
 * TRIGGER_LINKS list in WorkflowMap is keyed on.
 */
package melvefen.maps.workflow;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.WorkflowTriggerLink;

public class WorkflowTriggerLinkMap extends AbstractQueryableColumnClassMap{

	public WorkflowTriggerLinkMap() {
		super("workflow_trigger_link", WorkflowTriggerLink.class);
	}
	
	/**
	 * This is an instance field, not static like the other maps' arrays, so each map object builds
	 * its own array. Only the trigger reference carries collapseOnSerialize(true).
	 */
	public ColumnPropertyMapping[] maps = {
		new IDMapping(),
		
		new ReferenceMapping(WorkflowTriggerLink.Properties.WORKFLOW,"FK_workflow",new CachedFKReference(Workflow.class)),
		new ReferenceMapping(WorkflowTriggerLink.Properties.TRIGGER,"FK_inventory_trigger",new CachedFKReference(AbstractTrigger.class).collapseOnSerialize(true))
	};
	
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	
	
	
}
