/*
 * Creates the concrete action for a WorkflowActionType, binds it to the action set given at
 * construction and appends it to that set's action list. Each type maps to one subclass, and
 * unmatched or null types are rejected.
 */
package melvefen.database.workflow.action;

/**
 * Creates a given sub-workflowAction as well as registering it as part of a
 * set.
 */
public class WorkflowActionFactory {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private WorkflowActionSet actionSet;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTION
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowActionFactory(WorkflowActionSet parent) {
        // Every action created is both parented to and added to this set, so a null set is refused
        // up front.
        if (parent == null) {
            throw new IllegalArgumentException("Cannot have a WorkflowActionFactory without a ActionSet.");
        }
        actionSet = parent;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  UTILITIES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowAction createAction(WorkflowActionType type) {
        WorkflowAction action = null;
        // The comparison is made on the constant, so a null type matches no branch and falls
        // through to the exception.
        if (WorkflowActionType.Email.equals(type)) {

            action = new WorkflowEmailAction(actionSet);
        } else if (WorkflowActionType.SMS.equals(type)) {

            action = new WorkflowSMSAction(actionSet);

        } else if (WorkflowActionType.Print.equals(type)) {

            action = new WorkflowPrintAction(actionSet);

        } else if (WorkflowActionType.KTSState.equals(type)) {

            action = new WorkflowKTSStateAction(actionSet);

        } else {
            throw new IllegalArgumentException("Unknown kind of WorkflowAction Type : " + type);
        }
        // addAction skips an action that is already in the list. A freshly constructed action is
        // normally new to it.
        actionSet.addAction(action);
        return action;
    }
}
