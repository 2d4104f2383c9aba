/*
 * Buffers the quantities that workflow print actions want printed, grouped by virtual printer, and
 * later sends each printer's batch as a single workflow prep docket. cacheItemsToPrint only
 * records entries; doPrint merges each printer's entries, prints them through printToPrinter and
 * drops only the printers that printed successfully, so failed printers stay cached for a later
 * doPrint call. printToPrinter reacquires the account, locks it when it is not already locked,
 * swaps the cached quantities for the reacquired copies, calls DocketProcessor and marks the
 * workflow's quantities printed. The context field is refreshed by every doPrint call and read by
 * printToPrinter.
 */
package melvefen.database.workflow;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.workflow.action.WorkflowPrintAction;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowPrintEvent;
import melvefen.docketprocessor.DocketProcessor;

public class WorkflowPrintCache {
	private Workflow workflow;
	/**
	 * Each value holds the QuantitiesToPrint entries added by cacheItemsToPrint for that printer;
	 * a key is removed only after its printer prints successfully.
	 */
	private Map<VirtualPrinter, Set<QuantitiesToPrint>> printItems = new HashMap<VirtualPrinter, Set<QuantitiesToPrint>>();
	/**
	 * Set at the start of each doPrint call; printToPrinter uses it for the lock user and for the
	 * docket, so it must not be used before doPrint runs.
	 */
	private EventContext context;
	
	WorkflowPrintCache(Workflow theWorkflow) {
		workflow = theWorkflow;
	}
	
	/**
	 * The printer's set is created on first use; every call wraps its quantities and action in a
	 * new QuantitiesToPrint instead of merging them into an existing entry.
	 */
	public void cacheItemsToPrint(VirtualPrinter printer, List<SalesItemQuantity> qtys, WorkflowPrintAction action) {
		if (!printItems.containsKey(printer)) {
			printItems.put(printer, new HashSet<QuantitiesToPrint>());
		}
		QuantitiesToPrint newQtysToPrint = new QuantitiesToPrint();
		newQtysToPrint.addPrintAction(action, qtys);

		printItems.get(printer).add(newQtysToPrint);
	}
	
	void doPrint() {
		// Uses the workflow's own account with no target account, so printToPrinter skips the step
		// that marks line items printed.
		doPrint(workflow.getAccount(), null);
	}
	
	void doPrint(Account srcAccount, Account trgAccount) {
		// The context is refreshed before the empty check, so even a call with nothing cached
		// updates it.
		this.context = workflow.getContext();
		if (printItems.size() == 0)
			return;
		Set<VirtualPrinter> completed = new HashSet<VirtualPrinter>();
		// groups and actions are not reset per printer, so each later printer in the loop also
		// receives the groups and actions gathered for earlier printers.
		Set<PrinterGroup> groups = new HashSet<PrinterGroup>();
		Set<WorkflowPrintAction> actions = new HashSet<WorkflowPrintAction>();
		for (VirtualPrinter printer : printItems.keySet()) {
			// The LinkedHashSet drops a quantity that appears in more than one entry while keeping
			// first-seen order.
			Set<SalesItemQuantity> printThese = new LinkedHashSet<SalesItemQuantity>();
			for (QuantitiesToPrint nextQtys : printItems.get(printer)) {
				printThese.addAll(nextQtys.getQuantitiesToPrint());
				groups.addAll(nextQtys.getPrinterGroups());
				actions.addAll(nextQtys.getPrintActions());
			}

			// A fresh list is passed because printToPrinter replaces elements of it with
			// reacquired quantities.
			if (printToPrinter(srcAccount, printer, new ArrayList<SalesItemQuantity>(printThese), new HashSet<WorkflowPrintAction>(actions), groups, trgAccount)) {
				completed.add(printer);
			}
		}		
		
		// Removal happens after the loop because removing keys while iterating keySet would throw
		// ConcurrentModificationException.
		for (VirtualPrinter printer : completed) {
			printItems.remove(printer);
		}
	}
	
	private boolean printToPrinter(Account account, VirtualPrinter printer, List<SalesItemQuantity> qtys, Set<WorkflowPrintAction> actions, Set<PrinterGroup> groups, Account targetAccount) {		
		Account copyAccount = (Account)PersistenceManager.reacquire(account);
		// The lock is taken and released only when the account was unlocked, so a lock already
		// held elsewhere is left in place.
		boolean shouldLock = !copyAccount.isLocked();
		if (shouldLock && !copyAccount.lock(context.getUser())) {
			MelveFen.LOG.info("Could not re-lock an account, aborting print.");
			return false;
		}
		
		// An empty workflow quantity list counts as all printed.
		boolean allItemsPrinted = itemsHavePrinted(workflow.getSalesItemQuantities());
		boolean hasPrintedSummaryEvents = checkForPrintedSummaryEvents(workflow, printer);
		// True only when every workflow quantity is PRINTED and a print event for this printer
		// exists; for example, all printed but no event for this printer gives false, and the
		// docket call then receives true.
		boolean hasPrintedSummary = allItemsPrinted && hasPrintedSummaryEvents;
		
		boolean success = false;
		try {
			//replace each quantity with its counterpart from the reacquired account, matched by ID
			for (SalesLineItem lineItem : copyAccount.getAllItems()) {
				for (SalesItem nextItem : lineItem.getSalesItems()) {
					for (SalesItemQuantity reacquiredQuantity : nextItem.getSalesItemQuantities()) {
						for (SalesItemQuantity qty : qtys) {
							// qtys.set does not change the list's structure, so the enhanced for
							// loop stays valid; the break stops after the first matching ID for
							// this reacquired quantity.
							if (reacquiredQuantity.getID().equals(qty.getID())) {
								//switch out the quantity reference
								int index = qtys.indexOf(qty);
								qtys.set(index, reacquiredQuantity);
								break;
							}
						}						
					}
				}
			}
			
			for (SalesItemQuantity itemQty : qtys) {
				// With a target account each quantity's line item is marked printed and saved;
				// every quantity is then marked not printed either way.
				if (targetAccount != null) {
					itemQty.getSalesLineItem().markPrinted();
					itemQty.getSalesLineItem().saveChild();				
				}
				itemQty.markAsNotPrinted();							
			}
			//collect the cached quantities for each of this printer's notify printers
			Map<VirtualPrinter, Set<QuantitiesToPrint>> notifyPrinterQtys = new HashMap<VirtualPrinter, Set<QuantitiesToPrint>>();
			for (VirtualPrinter notifyPrinter : printer.getNotifyPrinters()) {
				// The value is null when nothing is cached for that notify printer.
				Set<QuantitiesToPrint> quantitiesToPrint = printItems.get(notifyPrinter);
				notifyPrinterQtys.put(notifyPrinter, quantitiesToPrint);
			}
			
			// The docket receives the account as passed in, while qtys now hold quantities from
			// the reacquired copy.
			DocketProcessor.printWorkflowPrepDocket(account, context, printer, actions, qtys, groups, notifyPrinterQtys, targetAccount, !hasPrintedSummary, workflow.isRushed());						
			
			// The workflow's quantities are marked printed only once the docket call has returned
			// without throwing.
			for (WorkflowSalesItemQuantity flowSalesItemQty : workflow.getSalesItemQuantities()) {
				flowSalesItemQty.markAsPrinted();
			}
			success = true;			
		} catch (Exception ex) {
			MelveFen.LOG.error("Couldn't print to selected printer:", ex);
			success = false;
			return success;
		}
		finally {			
			if (shouldLock)
				copyAccount.unlock();
		}
		return success;
	}
	
	/**
	 * Returns true at the first Print event whose printer equals the given one; the cast relies on
	 * every Print-type event being a WorkflowPrintEvent.
	 */
	protected boolean checkForPrintedSummaryEvents(Workflow work, VirtualPrinter printer) {
		List<WorkflowEvent> workflowEvents = work.getEvents();
		boolean foundEventWithPrinter = false;
		for (WorkflowEvent e : workflowEvents) {
			if (!e.getEventType().equals(WorkflowEventType.Print))
				continue;
			WorkflowPrintEvent wpEvent = (WorkflowPrintEvent)e;
			if (wpEvent.getVirtualPrinter().equals(printer)) {
				foundEventWithPrinter = true;
				break;
			}
		}
		return foundEventWithPrinter;
	}
	
	private boolean itemsHavePrinted(List<WorkflowSalesItemQuantity> qtys) {
		boolean allPrinted = true;
		for (WorkflowSalesItemQuantity q : qtys) {
			// Any state other than the exact string "PRINTED" makes the result false, and once
			// false it stays false.
			allPrinted = allPrinted && q.getPrintState().equals("PRINTED");
		}
		return allPrinted;
	}
}
