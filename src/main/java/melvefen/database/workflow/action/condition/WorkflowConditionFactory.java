/*
 * Builds a concrete condition for a requested WorkflowConditionType and attaches it to one fixed
 * action set. The action set is checked once in the constructor, so createCondition can rely on it
 * being non-null. Each createCondition call constructs a new subclass instance bound to that set,
 * then registers it with the set through addCondition before handing it back.
 */
package melvefen.database.workflow.action.condition;

import melvefen.database.workflow.action.WorkflowActionSet;

/**
 * 
 * A factory that produces WorkflowCondition's with references to the specified WorkflowActionSet.
 *
 */
public class WorkflowConditionFactory {

	/**
	 * Set once in the constructor and shared by every condition this factory makes.
	 */
	private WorkflowActionSet actionSet;

	public WorkflowConditionFactory(WorkflowActionSet parent) {
		this.actionSet = parent;
		if (this.actionSet == null)
			throw new IllegalStateException(
					"Cannot create WorkflowConditions if they have no enclosing WorkflowActionSet.");
	}

	/**
	 * A null type, or a type with no branch here, raises IllegalArgumentException before anything
	 * is added; a new WorkflowConditionType value needs a matching branch.
	 */
	public WorkflowCondition createCondition(WorkflowConditionType type) {
		WorkflowCondition condition = null;
		if (type == null)
			throw new IllegalArgumentException(
					"Cannot make a condition of null type");
		else if (type.equals(WorkflowConditionType.KTS))
			condition = new WorkflowKTSCondition(this.actionSet);
		else if (type.equals(WorkflowConditionType.Printed))
			condition = new WorkflowPrintedCondition(this.actionSet);
		else if (type.equals(WorkflowConditionType.Time))
			condition = new WorkflowTimeCondition(this.actionSet);
		else if (type.equals(WorkflowConditionType.Contains))
			condition = new WorkflowContainsCondition(this.actionSet);
		else if (type.equals(WorkflowConditionType.TimeDue))
			condition = new WorkflowTimeDueCondition(this.actionSet);
		else if (type.equals(WorkflowConditionType.Scanned)) 
			condition = new WorkflowScannedCondition(this.actionSet);
		else if( type.equals(WorkflowConditionType.TableGroup))
			condition = new WorkflowTableGroupCondition(this.actionSet);
		else
			throw new IllegalArgumentException(
					"Unknown kind of workflow condition:" + type);
		// Registration happens only after construction, so a failed type lookup leaves the action
		// set unchanged.
		this.actionSet.addCondition(condition);
		return condition;
	}

}
