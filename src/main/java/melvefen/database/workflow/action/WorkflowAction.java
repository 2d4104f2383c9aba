/*
 * Base class for a persistent workflow step that belongs to a WorkflowActionSet. Subclasses supply
 * the work (performAction), a description (verbaliseAction), a type, and two ways to copy an
 * action under a new parent. start moves the action from Started to either Completed or
 * NotStarted, and saves the state both before and after the work runs. The label is built from
 * verbaliseAction on first use and cached until clearLabel is called.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Collections;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.sales.Account;

public abstract class WorkflowAction extends PersistentObject implements SaveableChild {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPERTIES
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {


        public PropertiedObject.Property<WorkflowActionSet> ACTION_SET;


        public PropertiedObject.Property<WorkflowActionState> STATE;


        public DerivedProperty<String> LABEL = new DerivedProperty<String>(WorkflowAction.class, "label");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Reference<WorkflowActionSet> actionSet = createReference(Properties.ACTION_SET);


    /**
     * Every new action starts as NotStarted, and WorkflowActionSet.start only runs actions in that
     * state.
     */
    private WorkflowActionState state = WorkflowActionState.NotStarted;

    /**
     * Cache of the verbaliseAction text. It is transient, so getLabel rebuilds it on first use
     * after deserialisation.
     */
    transient private String label;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTION
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public WorkflowAction() {

    }

    /**
     * Only sets the reference to the owning set. Adding the action to that set's list is done
     * separately, for example by WorkflowActionFactory.createAction.
     */
    public WorkflowAction(WorkflowActionSet parent) {
        this.setActionSet(parent);


    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  ACCESS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void initialiseAction() {
        //By default do nothing

    }


    // PROPERTY BINDING ROUTINES


    public WorkflowActionSet getActionSet() {
        return actionSet.get();
    }

    protected void setActionSet(WorkflowActionSet newParent) {
        this.actionSet.set(newParent);
    }


    public WorkflowActionState getState() {
        return state;
    }

    protected void setState(WorkflowActionState value) {
        this.state = value;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  FUNCTIONALITY
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {

    }

    /**
     * Started is saved before performAction runs, so the stored state shows the action in progress
     * while it works. A true result gives Completed. A false result resets the action to
     * NotStarted, so a later WorkflowActionSet.start runs it again. If performAction throws,
     * neither final state is set and the exception reaches the caller.
     */
    public void start(Account account, EventContext context) {

        setState(WorkflowActionState.Started);
        this.saveChild();
        if (performAction(account, context)) {
            setState(WorkflowActionState.Completed);
        } else {
            setState(WorkflowActionState.NotStarted);
        }
        saveChild();
    }

    /**
     * Overridden by subclasses to do the actual work of this action.
     */
    protected abstract boolean performAction(Account account, EventContext context);

    /**
     * Builds a new action of the same kind under the given parent, copying the configuration.
     * generateAction uses it as the template step.
     */
    protected abstract WorkflowAction createWorkflowAction(WorkflowActionSet parent);

    public abstract WorkflowActionType getActionType();

    /**
     * By default an action has no printer groups. WorkflowActionSet.findPrototypeHandledGroups
     * reads this for Print actions.
     */
    public Set<? extends PrinterGroup> getPrinterGroups() {
        return Collections.emptySet();
    }

    @Override
    public String toString() {
        return getLabel();
    }

    /**
     * Lazy cache: verbaliseAction runs only while label is null, so later changes to fields do not
     * show until clearLabel is called.
     */
    public String getLabel() {
        if (label == null) {
            label = verbaliseAction();
        }
        return label;
    }

    protected void clearLabel() {
        label = null;
    }

    protected abstract String verbaliseAction();

    /**
     * The state is forced to NotStarted whatever this action's state is. The copyNoID
     * implementations shown here carry the state over instead.
     */
    public WorkflowAction generateAction(WorkflowActionSet parent) {
        WorkflowAction newAction = createWorkflowAction(parent);
        newAction.setState(WorkflowActionState.NotStarted);
        return newAction;
    }

    public abstract WorkflowAction copyNoID(WorkflowActionSet newActionSet);
}
