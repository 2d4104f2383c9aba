/*
 * Process variant that keeps absorbed items on their own account. For each workflow it has the
 * helper print the absorbed items and then flushes that workflow's print cache. Quantities no
 * workflow took go on a prep docket aimed at the printer groups the new workflow's prototype does
 * not handle.
 */
package melvefen.database.workflow;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.docketprocessor.WorkflowPrepPrintJob;

class NormalWorkflowProcess extends WorkflowProcess {

    @Override
    protected void handleAbsorbedItems(Map<Workflow, WorkflowHelper> helpers) {
        for (Workflow workflow : helpers.keySet()) {
            helpers.get(workflow).printOutAbsorbedItems(true);
            // Runs after the helper call, so whatever the helper put in this workflow's cache is
            // included in the print.
            workflow.getPrintCache().doPrint();
        }
    }


    @Override
    protected WorkflowPrepPrintJob createDocketForNormalQuantities(Account account, TriggerActivationContext context, List<SalesItemQuantity> normalQuantities, Workflow createdWorkflow) {
        Set<PrinterGroup> unhandledGroups = new HashSet<>(PrinterGroup.getPrinterGroups());
        // Removing the prototype-handled groups from every group leaves the groups the leftover
        // docket goes to.
        unhandledGroups.removeAll(createdWorkflow.getPrototypeHandledPrinterGroups());

        // An empty list yields null instead of an empty docket. Where the transfer process passes
        // its target account, this passes null.
        return normalQuantities.isEmpty() ? null : new WorkflowPrepPrintJob(account, context, null, null, normalQuantities, unhandledGroups, null, prepJob.isRushed());
    }
}
