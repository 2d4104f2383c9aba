/*
 * Gathers what a set of print actions should print. Each addPrintAction call records the action,
 * its quantities and the action's printer groups, and the sets merge any duplicates. Quantities
 * keep insertion order through a LinkedHashSet, while actions and groups are unordered.
 */
package melvefen.database.workflow;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.workflow.action.WorkflowPrintAction;

public class QuantitiesToPrint {
    QuantitiesToPrint() {
        printActions = new HashSet<>();
        quantities = new LinkedHashSet<>();
        groups = new HashSet<>();
    }

    void addPrintAction(WorkflowPrintAction action, Collection<SalesItemQuantity> qtys) {
        printActions.add(action);
        quantities.addAll(qtys);
        groups.addAll(action.getPrinterGroups());
    }

    /**
     * The getters return the live sets, so callers see later additions.
     */
    Collection<WorkflowPrintAction> getPrintActions() {
        return printActions;
    }

    public Collection<SalesItemQuantity> getQuantitiesToPrint() {
        return quantities;
    }

    Collection<PrinterGroup> getPrinterGroups() {
        return groups;
    }

    private Set<WorkflowPrintAction> printActions;
    private Set<SalesItemQuantity> quantities;
    private Set<PrinterGroup> groups;
}
