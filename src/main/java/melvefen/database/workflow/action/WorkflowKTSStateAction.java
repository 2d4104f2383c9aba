/*
 * Workflow action that moves an account's dockets between two KTS states on one printer, or on
 * every active KTS printer when none is set. By default it moves dockets from Hold to Live on any
 * printer. The action succeeds only when at least one printer was found, so with no printers it
 * returns to NotStarted and will run again.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Collections;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;

public class WorkflowKTSStateAction extends WorkflowAction {

    //  PROPERTIES
    public static final Props Properties = new Props();

    public static class Props extends WorkflowAction.Props {


        public PropertiedObject.Property<KTSDocketState> FROM_STATE;


        public PropertiedObject.Property<KTSDocketState> TO_STATE;


        public PropertiedObject.Property<KTSDocketPrinter> KTS_PRINTER;

    }

    // INSTANCE VARIABLES
    private KTSDocketState fromState = KTSDocketState.Hold;

    private KTSDocketState toState = KTSDocketState.Live;

    /**
     * An empty reference means the action applies to every active KTS printer, found at run time.
     */
    private Reference<KTSDocketPrinter> ktsPrinter = createReference(Properties.KTS_PRINTER);


    public WorkflowKTSStateAction() {

    }

    public KTSDocketState getFromState() {
        return fromState;
    }

    public void setFromState(KTSDocketState newFromState) {
        this.fromState = newFromState;
    }

    public KTSDocketState getToState() {
        return toState;
    }

    public void setToState(KTSDocketState newTo) {
        this.toState = newTo;
    }

    public KTSDocketPrinter getKtsPrinter() {
        return ktsPrinter.get();
    }

    public void setKtsPrinter(KTSDocketPrinter newPrinter) {
        this.ktsPrinter.set(newPrinter);
    }

    // CONSTRUCTION
    public WorkflowKTSStateAction(WorkflowActionSet set) {
        super(set);
        this.fromState = KTSDocketState.Hold;
        this.toState = KTSDocketState.Live;
        // Clears the printer explicitly, so new actions start in the "any printer" mode.
        ktsPrinter.set(null);
    }

    // FUNCTIONALITY
    @Override
    protected boolean performAction(Account account, EventContext context) {
        List<KTSDocketPrinter> printers = null;
        // No specific printer means every active KTS printer
        if (ktsPrinter.isNull()) {
            // Runs a query for active KTSDocketPrinter objects and loads the matching list.
            ObjectQuery query = Query.select(KTSDocketPrinter.class).active(KTSDocketPrinter.class);
            printers = PersistenceManager.getObjectList(KTSDocketPrinter.class, query.toString());
        } else {
            printers = Collections.singletonList(ktsPrinter.get());
        }

        for (KTSDocketPrinter nextPrinter : printers) {
            // Each printer changes the dockets for this account from fromState to toState.
            nextPrinter.changeKTSState(account, fromState, toState);
        }
        // Example: no active printers gives an empty list, a false result, and the state set back
        // to NotStarted.
        return !printers.isEmpty();
    }

    @Override
    protected WorkflowAction createWorkflowAction(WorkflowActionSet parent) {
        // Copies the from state, to state and printer. generateAction then resets the state to
        // NotStarted.
        WorkflowKTSStateAction newAction = new WorkflowKTSStateAction(parent);
        newAction.setFromState(getFromState());
        newAction.setToState(getToState());
        newAction.setKtsPrinter(getKtsPrinter());
        return newAction;
    }

    @Override
    public WorkflowActionType getActionType() {
        return WorkflowActionType.KTSState;
    }

    @Override
    protected String verbaliseAction() {
        StringBuilder SB = new StringBuilder("Move dockets from ");
        // A null fromState is shown as "Any". toState.name() is called directly, so toState must
        // be non-null here.
        SB.append(fromState == null ? "Any" : fromState.name());
        SB.append(" state to ").append(toState.name()).append(" on ");
        SB.append(ktsPrinter.isNull() ? "Any KTS" : ktsPrinter.get().getLabel());
        return SB.toString();
    }

    @Override
    public WorkflowAction copyNoID(WorkflowActionSet newActionSet) {

        // Also copies the current state, which createWorkflowAction's path does not keep.
        WorkflowKTSStateAction newAction = new WorkflowKTSStateAction(newActionSet);
        newAction.setState(getState());
        newAction.setFromState(getFromState());
        newAction.setKtsPrinter(getKtsPrinter());
        newAction.setToState(this.getToState());
        return newAction;
    }

}
