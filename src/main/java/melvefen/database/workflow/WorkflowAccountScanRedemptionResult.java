/*
 * Works out which docket printers a scan of an account can release from a given terminal, and
 * which of those printers hold dockets for that account. The constructor does both lookups once:
 * it fills terminalToPrinterMap from the workflows that handle the account and
 * printersWithHeldItems from stored docket data. The public queries then only read and intersect
 * these two collections against scanOrigin. A null map key stands for action sets whose scan
 * conditions accept any terminal, so its printers count for every origin.
 */
package melvefen.database.workflow;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowKTSStateAction;
import melvefen.database.workflow.action.condition.WorkflowCondition;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowScannedCondition;

public class WorkflowAccountScanRedemptionResult
    extends WorkflowAccountScanResult
{
    /**
     * Keyed by terminal name, or by null for action sets that accept a scan anywhere; each value
     * holds the printers named by KTS state actions for that key, or every active printer when an
     * action names none.
     */
    private Map<String, Set<KTSDocketPrinter>> terminalToPrinterMap = new HashMap<String, Set<KTSDocketPrinter>>();

    /**
     * Printers of each of the account's dockets that is in the Hold state; duplicates collapse
     * into one entry.
     */
    private Set<KTSDocketPrinter> printersWithHeldItems = new HashSet<KTSDocketPrinter>();

    private String scanOrigin;    

    public WorkflowAccountScanRedemptionResult(String barcode, Account account, String scannedAt)
    {
        super(barcode, account);
        
        this.scanOrigin = scannedAt;

        // The order of these two calls does not matter, since each fills only its own collection,
        // but both need the account that the super call has already stored.
        determineRedemptionPrinters();
        findHeldDockets();
    }

    /**
     * True when some held printer is found under the null key or under scanOrigin; with no held
     * printers the loop never runs and the result is false.
     */
    public boolean isAnythingRedeemed()
    {
        for (KTSDocketPrinter printer : printersWithHeldItems) {
            if (isPrinterRedeemableFrom(printer, scanOrigin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Union of the null-key printers and the scanOrigin printers in a new set. Example: map
     * {null:{A}, T1:{B}, T2:{C}} with scanOrigin T1 gives {A, B}.
     */
    public Set<KTSDocketPrinter> getPrintersRedeemableFrom()
    {
        Set<KTSDocketPrinter> redeemableFrom = new HashSet<KTSDocketPrinter>();

        if (terminalToPrinterMap.get(null) != null) {
            redeemableFrom.addAll(terminalToPrinterMap.get(null));
        }
        if (terminalToPrinterMap.get(scanOrigin) != null) {
            redeemableFrom.addAll(terminalToPrinterMap.get(scanOrigin));
        }
        return redeemableFrom;
    }

    public Set<KTSDocketPrinter> getPrintersWithHeldItems()
    {
        return Collections.unmodifiableSet(this.printersWithHeldItems);
    }

    /**
     * Held printers kept only if they are redeemable here; continuing the example with held {B,
     * C}, the result is {B}.
     */
    public Set<KTSDocketPrinter> getPrintersRedeemedFrom()
    {
        Set<KTSDocketPrinter> redeemedFrom = new HashSet<KTSDocketPrinter>();
        redeemedFrom.addAll(printersWithHeldItems);

        redeemedFrom.retainAll(getPrintersRedeemableFrom());

        return redeemedFrom;
    }

    /**
     * Other terminals where a scan would release at least one held printer; continuing the
     * example, the result is {T2}.
     */
    public Set<String> getAlternateRedemptionTerminals()
    {
        Set<String> terminals = new HashSet<String>();

        // Copy the keys so that removing entries does not alter the map itself
        Set<String> allTerminals = new HashSet<String>(terminalToPrinterMap.keySet());
        // Arrays.asList accepts the null element, so the any-terminal key is dropped along with
        // scanOrigin, since this scan already covers both.
        allTerminals.removeAll(Arrays.asList(null, scanOrigin));

        for (String key : allTerminals) {
            for (KTSDocketPrinter printer : terminalToPrinterMap.get(key)) {
                if (printersWithHeldItems.contains(printer)) {
                    terminals.add(key);
                    // One held printer is enough to list the terminal, so the rest are not
                    // checked.
                    break;
                }
            }
        }
        return terminals;
    }

    private void findHeldDockets()
    {
        // Loads every docket of the account, then keeps only the held ones in the loop below.
        List<KTSDocketData> dockets = PersistenceManager.getObjectList(KTSDocketData.class, Query
            .select(KTSDocketData.class).equals(KTSDocketData.Properties.SALES_ACCOUNT, getAccount()).toString());
        for (KTSDocketData docket : dockets) {
            if (KTSDocketState.Hold.equals(docket.getState())) {
                printersWithHeldItems.add(docket.getPrinter());
            }
        }
    }

    private void determineRedemptionPrinters()
    {
        // Only action sets that are not yet completed contribute printers; completed ones are
        // skipped entirely.
        List<Workflow> workflows = WorkflowManager.getInstance().getWorkflowsHandlingAccount(getAccount());

        for (Workflow workflow : workflows) {
            for (WorkflowActionSet actionSet : workflow.getActionSets()) {
                if (!actionSet.isCompleted()) {
                    List<String> potentialScanTerminals = new ArrayList<String>();
                    for (WorkflowScannedCondition condition : getScanConditions(actionSet)) {
                        // One Scanned condition without a terminal makes the whole action set
                        // redeemable anywhere, so terminals gathered so far are discarded. An
                        // action set with no Scanned conditions also ends with an empty list, and
                        // both cases file the printers under the null key.
                        if (condition.getScannedAt() == null) {
                            potentialScanTerminals.clear();
                            break;
                        }
                        else {
                            potentialScanTerminals.add(condition.getScannedAt());
                        }
                    }
                    for (WorkflowKTSStateAction action : getStateActions(actionSet)) {
                        if (potentialScanTerminals.isEmpty()) {
                            addRedemptionAction(null, action);
                        }
                        else {
                            // Example: conditions at T1 and T2 with an action on printer P put P
                            // under both T1 and T2.
                            for (String scanTerminal : potentialScanTerminals) {
                                addRedemptionAction(scanTerminal, action);
                            }
                        }
                    }
                }
            }
        }
    }

    private List<WorkflowScannedCondition> getScanConditions(WorkflowActionSet actionSet)
    {
        List<WorkflowScannedCondition> conditions = new ArrayList<WorkflowScannedCondition>();
        for (WorkflowCondition condition : actionSet.getConditions()) {
            if (WorkflowConditionType.Scanned.equals(condition.getConditionType())) {
                // The cast depends on every condition of type Scanned being a
                // WorkflowScannedCondition; getStateActions relies on the same pairing for
                // KTSState.
                conditions.add((WorkflowScannedCondition) condition);
            }
        }
        return conditions;
    }

    private List<WorkflowKTSStateAction> getStateActions(WorkflowActionSet actionSet)
    {
        List<WorkflowKTSStateAction> actions = new ArrayList<WorkflowKTSStateAction>();
        for (WorkflowAction action : actionSet.getActions()) {
            if (WorkflowActionType.KTSState.equals(action.getActionType())) {
                actions.add((WorkflowKTSStateAction) action);
            }
        }
        return actions;
    }

    private void addRedemptionAction(String scannedAt, WorkflowKTSStateAction stateAction)
    {
        // The set is created on first use, so a key can exist with an empty set if no active
        // printers are found.
        if (!terminalToPrinterMap.containsKey(scannedAt)) {
            terminalToPrinterMap.put(scannedAt, new HashSet<KTSDocketPrinter>());
        }
        Set<KTSDocketPrinter> redemptionPrinters = terminalToPrinterMap.get(scannedAt);
        if (stateAction.getKtsPrinter() == null) {
            // An action naming no printer applies to every active printer, so this query runs once
            // for each such action and terminal.
            redemptionPrinters.addAll(PersistenceManager.getObjectList(KTSDocketPrinter.class, Query.select(
                KTSDocketPrinter.class).active(KTSDocketPrinter.class).toString()));
        }
        else {
            redemptionPrinters.add(stateAction.getKtsPrinter());
        }
    }

    /**
     * Same null-key-then-terminal lookup as getPrintersRedeemableFrom, but for one printer and
     * without building a set.
     */
    private boolean isPrinterRedeemableFrom(KTSDocketPrinter printer, String scannedAt)
    {
        Set<KTSDocketPrinter> printers = terminalToPrinterMap.get(null);
        if (printers != null && printers.contains(printer)) {
            return true;
        }
        printers = terminalToPrinterMap.get(scannedAt);
        if (printers != null && printers.contains(printer)) {
            return true;
        }
        return false;
    }
}
