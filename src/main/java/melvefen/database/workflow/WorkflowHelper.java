package melvefen.database.workflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowPrintAction;

/**
 * Helper that aids the processing of workflows.
 *
 */
public class WorkflowHelper
{
    /**
     * Stays null until the first quantity is absorbed. Until then printing does nothing, and
     * getNewItemsList returns null.
     */
    private List<SalesItemQuantity> newQtys;

    private Workflow workflow;

    public WorkflowHelper(Workflow flow)
    {
        this.workflow = flow;
    }

    void absorbQuantity(SalesItemQuantity qty)
    {
        // The quantity always goes to this helper's workflow, even if printing later targets
        // another one.
        workflow.addQuantity(qty);
        if (newQtys == null) {
            newQtys = new ArrayList<SalesItemQuantity>();
        }
        newQtys.add(qty);
    }


    void printOutAbsorbedItems(boolean doMergeNonCompletedActions)
    {
        printOutAbsorbedItems(doMergeNonCompletedActions, workflow);
    }

    /**
     * Prints out the items in the list of new quantities.
     *
     * <p>For each print action in a completed action set, a new print action
     * for the new quantities is added to that set and started.
     *
     * <p>Print actions in action sets that are not yet completed have the
     * new quantities merged in when the option is set.
     */
    void printOutAbsorbedItems(boolean doMergeNonCompletedActions, Workflow workflowToAddTo)
    {
        if (newQtys != null) {
            // A null target falls back to this helper's workflow.
            if (workflowToAddTo == null) {
                workflowToAddTo = workflow;
            }

            // New actions are collected here and added after the loops, so the action lists being
            // iterated are not changed.
            Set<WorkflowPrintAction> newActions = new HashSet<WorkflowPrintAction>();
            for (WorkflowActionSet set : workflowToAddTo.getActionSets()) {
                for (WorkflowAction action : set.getActions()) {
                    // Child print actions are skipped, so only top-level print actions get a copy
                    // or a merge.
                    if (WorkflowActionType.Print.equals(action.getActionType())
                        && (!((WorkflowPrintAction)action).isChild())) {
                        if (set.isCompleted()) {
                            WorkflowPrintAction printAction = new WorkflowPrintAction((WorkflowPrintAction) action,
                                                                                      newQtys);
                            // A copy with no quantities is neither added nor printed.
                            if (!printAction.getActionQtys().isEmpty()) {
                                newActions.add(printAction);
                            }
                        }
                        else {
                            if (doMergeNonCompletedActions) {
                                ((WorkflowPrintAction) action).initialiseQuantities(newQtys);
                            }
                        }
                    }
                }
            }
            for (WorkflowPrintAction action : newActions) {
                MelveFen.LOG.info("Printing out deleted / transferred items to:" + action.getVirtualPrinter());
                action.getActionSet().addAction(action);
                // The account comes from the target workflow, but the context comes from this
                // helper's workflow.
                action.start(workflowToAddTo.getAccount(), workflow.getContext());
            }
            // Saved even when no new action was created, because merges into pending actions also
            // need persisting.
            workflowToAddTo.save();
        }
    }

    public List<SalesItemQuantity> getNewItemsList()
    {
        return newQtys;
    }
}
