/*
 * Holds the columns every workflow action shares in "workflow_action" and names "action_type" as
 * the discriminator column. The Email, KTS state, Print and SMS subclass maps each take this map
 * in their constructor, together with a WorkflowActionType value, and add their own columns.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowActionState;

public class WorkflowActionMap extends AbstractSuperClassMap{

	public WorkflowActionMap() {
		super("workflow_action", WorkflowAction.class);
	}

	@Override
	public String getDiscriminatorColumn() {
		return "action_type";
	}

	/**
	 * ACTION_SET is the property that the ACTIONS list in WorkflowActionSetMap uses as its
	 * back-reference. STATE uses the same WorkflowActionState register as the action set's state
	 * column.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		
		new ReferenceMapping(WorkflowAction.Properties.ACTION_SET,"fk_workflow_action_set",new CachedFKReference(WorkflowActionSet.class)),
		
		new EnumMapping(WorkflowAction.Properties.STATE,"state",false,WorkflowActionState.getRegister())
	};
	
	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return cols;
	}

}
