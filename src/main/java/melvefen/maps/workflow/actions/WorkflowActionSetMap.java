/*
 * Maps WorkflowActionSet onto "workflow_action_set". Each set belongs to one Workflow through
 * "fk_workflow" and owns two child lists: its actions and its conditions. WorkflowMap lists the
 * sets through ACTION_SETS, keyed on this WORKFLOW property. Each set in turn lists WorkflowAction
 * rows keyed on the ACTION_SET column stored by WorkflowActionMap, so workflow, set and action
 * form a three-level parent chain.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowActionState;
import melvefen.database.workflow.action.condition.WorkflowCondition;

public class WorkflowActionSetMap extends AbstractQueryableColumnClassMap {

	
	/**
	 * STATE shares the WorkflowActionState register with WorkflowActionMap, so sets and actions
	 * read and write state from one value set.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		
		new InstanceVarMapping(WorkflowActionSet.Properties.OPTIONAL, "optional"),
		new InstanceVarMapping(WorkflowActionSet.Properties.LABEL,"label"),
		
		new EnumMapping(WorkflowActionSet.Properties.STATE,"state",false,WorkflowActionState.getRegister()),
		new ReferenceMapping(WorkflowActionSet.Properties.WORKFLOW,"fk_workflow",new CachedFKReference(Workflow.class))
		
	};
	
	/**
	 * Both lists are built with deleteOnRemove(true). ACTIONS is typed as the base WorkflowAction
	 * class, and CONDITIONS is keyed on the ACTION_SET property of WorkflowCondition.
	 */
	private static final ListMapping[] lists = {
		new ListMapping(WorkflowActionSet.Properties.ACTIONS, new FKList(WorkflowAction.class, WorkflowAction.Properties.ACTION_SET).deleteOnRemove(true)),
		new ListMapping(WorkflowActionSet.Properties.CONDITIONS, new FKList(WorkflowCondition.class, WorkflowCondition.Properties.ACTION_SET).deleteOnRemove(true))
	};
	
	public WorkflowActionSetMap() {
		super("workflow_action_set",WorkflowActionSet.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

}
