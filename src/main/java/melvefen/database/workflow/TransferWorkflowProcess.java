/*
 * Process variant that moves absorbed items from one account's workflows onto a target account.
 * For each workflow, handleAbsorbedItems removes the helper's new items from the original action
 * sets and builds a copy of the workflow on the target account. The copy's handled quantities are
 * the target account's matching quantities, and its print cache prints with both the source and
 * the target account. The alreadyAbsorbed set is rebuilt on each handleAbsorbedItems call and
 * shared by every workflow in that call, so each target quantity is matched at most once.
 */
package melvefen.database.workflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowPrintAction;
import melvefen.docketprocessor.WorkflowPrepPrintJob;

class TransferWorkflowProcess extends WorkflowProcess {
    TransferWorkflowProcess(Account targetAccount) {
        this.targetAccount = targetAccount;
    }

    @Override
    protected void handleAbsorbedItems(Map<Workflow, WorkflowHelper> helpers) {
        // Reset on every call, so matches from an earlier call do not stop quantities from
        // matching in this one.
        alreadyAbsorbed = new HashSet<SalesItemQuantity>();

        for (Workflow workflow : helpers.keySet()) {
            WorkflowHelper helper = helpers.get(workflow);

            // Runs before the copy is made, so the new workflow is built from the action sets as
            // they are after removal.
            removeItemsFromActionSets(helper.getNewItemsList(), workflow);
            Workflow newWorkflow = createNewWorkflowForTargetAccount(helper, workflow);

            helpers.get(workflow).printOutAbsorbedItems(false, newWorkflow);
            newWorkflow.getPrintCache().doPrint(workflow.getAccount(), targetAccount);
        }
    }

    private Workflow createNewWorkflowForTargetAccount(WorkflowHelper helper, Workflow origWorkflow) {
        Workflow newWorkflow = origWorkflow.copyNoID(targetAccount, getContext());
        // The copy gets a fresh creation date from its constructor; restoring the original date
        // keeps its age equal to the source workflow's.
        newWorkflow.setDateCreated(origWorkflow.getDateCreated());

        // Transferred quantities with no match on the target account are dropped, so the copy may
        // handle fewer quantities than were moved.
        List<SalesItemQuantity> newQtys = getActualLinkedItems(helper.getNewItemsList());
        // The copy has no quantity links yet, so this one-shot setter cannot throw here.
        newWorkflow.setHandledItemQuantities(newQtys);
        addNewWorkflow(newWorkflow);
        // Runs after the quantities are set, so every print action in every action set of the copy
        // is seeded with the target account's quantities.
        setItemQtysFromActionSets(newQtys, newWorkflow);
        return newWorkflow;
    }

    private List<SalesItemQuantity> getActualLinkedItems(List<SalesItemQuantity> transferedQtys) {
        List<SalesItemQuantity> qtys = new ArrayList<SalesItemQuantity>();
        for (SalesItemQuantity transferedQty : transferedQtys) {
            SalesItemQuantity targetQty = getMatchingSalesQtyItem(transferedQty, targetAccount, alreadyAbsorbed);

            if (targetQty != null) {
                qtys.add(targetQty);
                alreadyAbsorbed.add(targetQty);
            }

        }
        return qtys;
    }

    private void setItemQtysFromActionSets(List<SalesItemQuantity> newQtys, Workflow workflow) {
        for (WorkflowActionSet set : workflow.getActionSets()) {
            for (WorkflowAction action : set.getActions()) {
                if (action instanceof WorkflowPrintAction) {
                    WorkflowPrintAction printAction = (WorkflowPrintAction) action;
                    printAction.initialiseQuantities(newQtys);
                }
            }
        }
    }

    @Override
    protected WorkflowPrepPrintJob createDocketForNormalQuantities(Account account, TriggerActivationContext context, List<SalesItemQuantity> normalQuantities, Workflow createdWorkflow) {
        Set<PrinterGroup> unhandledGroups = new HashSet<PrinterGroup>(PrinterGroup.getPrinterGroups());
        unhandledGroups.removeAll(createdWorkflow.getPrototypeHandledPrinterGroups());
        // Same rule as the normal process: null when there are no leftover quantities. The docket
        // also carries the target account.
        return normalQuantities.isEmpty() ? null : new WorkflowPrepPrintJob(account, context, null, null, normalQuantities, unhandledGroups, targetAccount, prepJob.isRushed());
    }

    private Account targetAccount;
    private Set<SalesItemQuantity> alreadyAbsorbed;
}
