/*
 * Adds the email-specific MESSAGE column, named "message", to the shared workflow action mapping.
 * The constructor registers WorkflowEmailAction under WorkflowActionType.Email with the
 * WorkflowActionMap it is given. That type value is what pairs this subclass with the
 * "action_type" discriminator.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowEmailAction;

public class WorkflowEmailActionMap extends AbstractSubClassMap {

	private static final ColumnPropertyMapping[] cols = {
		new InstanceVarMapping(WorkflowEmailAction.Properties.MESSAGE,"message")
	};
	
	public WorkflowEmailActionMap(WorkflowActionMap superMap) {
		super(superMap, WorkflowActionType.Email, WorkflowEmailAction.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}

}
