/*
 * A labelled group of workflow actions guarded by conditions, owned by a Workflow. start runs each
 * pending action against the workflow's account and context, and marks the set Completed only if
 * every action ends Completed. Saving and deleting cascade to the action and condition lists.
 * generateActionSet builds a fresh copy with every action reset to NotStarted, while copyNoID
 * keeps the states. toString renders the conditions and actions as HTML.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.condition.WorkflowCondition;

public class WorkflowActionSet extends PersistentObject implements SaveableChild {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPERTIES
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {


        public PropertiedObject.Property<Workflow> WORKFLOW;


        public PropertiedObject.Property<String> LABEL;


        public PropertiedObject.Property<WorkflowAction> ACTIONS;


        public PropertiedObject.Property<WorkflowCondition> CONDITIONS;


        public PropertiedObject.Property OPTIONAL;


        public PropertiedObject.Property<WorkflowActionState> STATE;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Reference<Workflow> workflow = createReference(Properties.WORKFLOW);


    private String label;


    /**
     * createList's result is cast without type checks to the writeable list type, so the element
     * type is not checked at runtime.
     */
    private PersistentWriteableList<WorkflowAction> actions = (PersistentWriteableList) createList(Properties.ACTIONS);


    private PersistentWriteableList<WorkflowCondition> conditions = (PersistentWriteableList) createList(Properties.CONDITIONS);


    private boolean optional;


    /**
     * Both constructors set this to NotStarted.
     */
    private WorkflowActionState state;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   CONSTRUCTION
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowActionSet() {
        this.state = WorkflowActionState.NotStarted;
    }

    public WorkflowActionSet(Workflow workflow) {
        this.state = WorkflowActionState.NotStarted;
        // Default label for sets created for a workflow. The no-argument constructor leaves the
        // label null.
        this.label = "New Action Set";
        this.setWorkflow(workflow);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  ACCESS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // PROPERTY BINDING METHODS

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Workflow getWorkflow() {
        return workflow.get();
    }

    protected void setWorkflow(Workflow value) {
        this.workflow.set(value);
    }


    public WorkflowActionState getState() {
        return state;
    }

    protected void setState(WorkflowActionState value) {
        this.state = value;
    }


    // LIST ACCESSOR ROUTINES


    public List<WorkflowAction> getActions() {
        // Read-only view. Changes go through addAction and removeAction, which also handle
        // duplicates and deletion.
        return Collections.unmodifiableList(actions);
    }

    /**
     * Replaces the field with the result of actions.clone() and then loads the given values into
     * it, rather than calling set on the list object that was there before.
     */
    protected void setActions(List<WorkflowAction> value) {
        this.actions = actions.clone();
        this.actions.set(value);
    }

    public List<WorkflowCondition> getConditions() {
        return conditions.getUnmodifiable();
    }

    protected void setConditions(List<WorkflowCondition> value) {
        this.conditions = conditions.clone();
        this.conditions.set(value);
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean value) {
        this.optional = value;
    }


    public boolean isCompleted() {
        return WorkflowActionState.Completed.equals(state);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  FUNCTIONALITY
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void prepareForSave(SaveContext context) {

    }

    /**
     * The set is saved before its children. delete runs in the reverse order, children first.
     */
    public void saveChild() {
        PersistenceManager.saveChild(this);
        actions.saveChild();
        conditions.saveChild();

    }

    public void deleteChild() {
        actions.deleteChild();
        conditions.deleteChild();
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }


    /**
     * Started is saved before the loop. Actions that are already Started or Completed are not
     * rerun, but they still count toward the result. Any exception from an action, including one
     * from a null workflow, is caught and logged so the remaining actions still run.
     */
    public void start() {
        this.setState(WorkflowActionState.Started);
        this.saveChild();
        boolean successful = true;
        for (WorkflowAction action : getActions()) {
            if (WorkflowActionState.NotStarted.equals(action.getState())) {
                try {
                    action.start(this.getWorkflow().getAccount(), getWorkflow().getContext());
                } catch (Exception ex) {
                    successful = false;
                    MelveFen.LOG.error("Couldn't perform workflow action successfully, marking as not started:", ex);
                }
            }
            // Only Completed counts as success. Example: actions in states Completed, NotStarted
            // (its performAction returns true) and Started give true, then true, then false, so
            // the set stays Started.
            successful = successful && WorkflowActionState.Completed.equals(action.getState());
        }

        // On failure the set keeps the Started state it saved at the beginning, and nothing is
        // saved again.
        if (successful) {
            setState(WorkflowActionState.Completed);
            saveChild();
        }
    }


    /**
     * Duplicates are detected with contains, which uses equals.
     */
    public void addCondition(WorkflowCondition condition) {
        if (!conditions.contains(condition)) {
            conditions.add(condition);
        }
    }

    /**
     * The condition is deleted persistently even if it was not in this set's list.
     */
    public void removeCondition(WorkflowCondition condition) {
        conditions.remove(condition);
        condition.deleteChild();
    }


    /**
     * Duplicates are skipped with contains, so adding the same action twice has no effect.
     */
    public void addAction(WorkflowAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    /**
     * The action is deleted persistently even if it was not in this set's list.
     */
    public void removeAction(WorkflowAction action) {
        actions.remove(action);
        action.deleteChild();
    }

    /**
     * The new set starts NotStarted through its constructor. Each action is built by
     * generateAction, so it is NotStarted too, and each condition comes from generateCondition.
     * The label and optional flag are copied over the constructor's defaults.
     */
    public WorkflowActionSet generateActionSet(Workflow newFlow) {
        WorkflowActionSet actionSet = new WorkflowActionSet(newFlow);
        for (WorkflowAction action : actions) {
            actionSet.addAction(action.generateAction(actionSet));
        }
        for (WorkflowCondition cond : conditions) {
            actionSet.addCondition(cond.generateCondition(actionSet));
        }
        actionSet.setOptional(this.isOptional());
        actionSet.setLabel(this.getLabel());
        return actionSet;
    }

    @Override
    public String toString() {
        // Example: one condition C and actions A and B give "<html>If C<br>then <ul><li>A and
        // </li><li>B</li></ul></html>". With no conditions and no actions the result is
        // "<html>Unconditionally do nothing</html>".
        StringBuilder SB = new StringBuilder("<html>");
        if (getConditions().isEmpty() == false) {
            SB.append("If ");
            listify(SB, getConditions(), " and ");
            SB.append("<br>then ");
        } else {
            SB.append("Unconditionally ");
        }
        if (getActions().isEmpty()) {
            SB.append("do nothing");
        } else {
            listify(SB, getActions(), " and ");
        }
        SB.append("</html>");
        return SB.toString();
    }

    /**
     * A single item is written plainly. Otherwise each item becomes a list item, with the joiner
     * after every item except the last. Callers pass only non-empty lists.
     */
    private void listify(StringBuilder SB, List objects, String joiner) {
        if (objects.size() == 1) {
            SB.append(objects.get(0).toString());
        } else {
            SB.append("<ul>");
            for (int i = 0; i < objects.size(); i++) {
                SB.append("<li>").append(objects.get(i).toString());
                if (i < objects.size() - 1) {
                    SB.append(joiner);
                }
                SB.append("</li>");
            }
            SB.append("</ul>");
        }
    }

    /**
     * Collects into a HashSet the printer groups of every Print action, so a group shared by
     * several actions appears once. The cast relies on Print actions being WorkflowPrintAction,
     * which is how the factory maps that type.
     */
    public Set<PrinterGroup> findPrototypeHandledGroups() {

        Set<PrinterGroup> groups = new HashSet<PrinterGroup>();
        for (WorkflowAction action : getActions()) {
            if (WorkflowActionType.Print.equals(action.getActionType())) {
                groups.addAll(((WorkflowPrintAction) action).getPrinterGroups());
            }
        }
        return groups;
    }

    /**
     * Gives each action its initialiseAction hook in list order. The base hook does nothing.
     */
    public void initialise() {
        for (WorkflowAction action : getActions()) {
            action.initialiseAction();
        }
    }

    /**
     * Unlike generateActionSet, this keeps the current state of the set and of each action,
     * through each action's copyNoID. It starts from the no-argument constructor, so the workflow,
     * label and optional flag are all set explicitly.
     */
    public WorkflowActionSet copyNoID(Workflow newWorkflow) {
        WorkflowActionSet newActionSet = new WorkflowActionSet();
        for (WorkflowAction action : getActions()) {
            newActionSet.addAction(action.copyNoID(newActionSet));
        }
        for (WorkflowCondition condition : getConditions()) {
            newActionSet.addCondition(condition.copyNoID(newActionSet));
        }
        newActionSet.setOptional(isOptional());
        newActionSet.setLabel(getLabel());
        newActionSet.setWorkflow(newWorkflow);
        newActionSet.setState(getState());
        return newActionSet;
    }
}
