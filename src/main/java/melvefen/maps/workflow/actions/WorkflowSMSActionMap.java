/*
 * Adds the SMS-specific MESSAGE column, named "message" just like the email action's, to the
 * shared workflow action mapping. The constructor registers WorkflowSMSAction under
 * WorkflowActionType.SMS with the WorkflowActionMap passed in, and the base class combines these
 * columns with the shared ones.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowSMSAction;

public class WorkflowSMSActionMap extends AbstractSubClassMap {

	private static final ColumnPropertyMapping[] cols = {
		new InstanceVarMapping(WorkflowSMSAction.Properties.MESSAGE,"message")
	};
	
	public WorkflowSMSActionMap(WorkflowActionMap superMap) {
		super(superMap, WorkflowActionType.SMS, WorkflowSMSAction.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}

	
	
	
}
