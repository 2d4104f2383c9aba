/*
 * Works out which of an account's sales item quantities a newly created workflow takes over and
 * which still print on a normal prep docket. process picks TransferWorkflowProcess for transfer
 * jobs and NormalWorkflowProcess otherwise, then doWork stores the job, trigger context, source
 * account and workflow lists as state that the later methods read. determineHandledQuantities
 * splits the quantities, hands reversed or moved ones to the existing workflows that already
 * handle them through WorkflowHelper, drops printed split quantities already covered, lets the
 * subclass deal with the absorbed items, and assigns what remains to the first new workflow. The
 * normal quantities it returns become a WorkflowPrepPrintJob through the subclass's
 * createDocketForNormalQuantities.
 */
package melvefen.database.workflow;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.course.CoursePrintStatus;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSalesItemQuantity;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.WorkflowPrintAction;
import melvefen.docketprocessor.AbstractPrintJob;
import melvefen.docketprocessor.PrepPrintJob;
import melvefen.docketprocessor.TransferPrepPrintJob;
import melvefen.docketprocessor.WorkflowPrepPrintJob;

abstract class WorkflowProcess {

	private List<Workflow> workflowsHandlingAccount;
	protected PrepPrintJob prepJob;
	private TriggerActivationContext activationContext;
	private Account srcAccount;
	private List<Workflow> newWorkflows;

	protected PrepPrintJob doWork(AbstractPrintJob job, List<Workflow> workflows, List<Workflow> newWorkflowList) {
		this.prepJob = (PrepPrintJob) job;
		this.activationContext = prepJob.createTriggerContext();
		// The source account comes from the trigger context, not directly from the job.
		this.srcAccount = activationContext.getAccount();
		this.workflowsHandlingAccount = workflows;
		this.newWorkflows = newWorkflowList;
		// Each existing workflow's printer group cache is cleared before any quantity is checked
		// against those workflows.
		for (Workflow existing: workflowsHandlingAccount) {
			existing.clearPrinterGroupCache();
		}
		List<SalesItemQuantity> normalQuantities = determineHandledQuantities(getOriginalNewWorkflow(), srcAccount, workflowsHandlingAccount);

		return printDocketForQuantites(normalQuantities);
	}

	protected Workflow getOriginalNewWorkflow() {
		// newWorkflows must hold at least one workflow, or this throws IndexOutOfBoundsException.
		return newWorkflows.get(0);
	}

	protected Workflow getNewestWorkflow() {
		return newWorkflows.get(newWorkflows.size() - 1);
	}

	private WorkflowPrepPrintJob printDocketForQuantites(List<SalesItemQuantity> normalQuantities) {
		// An empty list yields null, meaning no normal docket is printed.
		if (!normalQuantities.isEmpty()) {
			return createDocketForNormalQuantities(srcAccount, activationContext, normalQuantities, getOriginalNewWorkflow());
		}
		return null;
	}

	/**
	 * Checks workflows in order and sums the quantities each one handles on exactly this line
	 * item, falling back to equivalent line items only when none match exactly. The first workflow
	 * with a positive total absorbs qty: it is removed from qtys and passed to that workflow's
	 * helper, which is created on first use. For example, handled quantities of 2 on the same line
	 * give 2 > 0, so qty is absorbed; exact matches of +1 and -1 sum to 0, and because a match was
	 * found the equivalents are not tried.
	 */
	protected void handleChangedQuantity(SalesItemQuantity qty, List<SalesItemQuantity> qtys,
			List<Workflow> workflows, Map<Workflow, WorkflowHelper> helpers) {
		SalesLineItem item = qty.getSalesLineItem();

		// figure out if the quantity of the changed line can be handled by
		// existing workflows
		for (Workflow workflow : workflows) {
			SalesQuantity handled = SalesQuantity.ZERO;
			boolean isFound = false;

			List<SalesItemQuantity> handledQtys = workflow.getHandledItemQuantities();
			for (SalesItemQuantity handledQty : handledQtys) {

				if (handledQty.getSalesLineItem().equals(item)) {
					handled = handled.add(handledQty.getQuantity());
					isFound = true;
				}
			}

			// handled not found, lets find something equivalent
			if (!isFound) {
				for (SalesItemQuantity handledQty : handledQtys) {
					if (handledQty.getSalesLineItem().isEquivalentTo(item)) {
						handled = handled.add(handledQty.getQuantity());
					}
				}
			}

			if (handled.greaterThan(SalesQuantity.ZERO)) {
				qtys.remove(qty);
				WorkflowHelper helper = helpers.get(workflow);
				if (helper == null) {
					helper = new WorkflowHelper(workflow);
					helpers.put(workflow, helper);
				}
				helper.absorbQuantity(qty);
				return;
			}
		}

	}

	protected abstract void handleAbsorbedItems(Map<Workflow, WorkflowHelper> helpers);

	/*
	 * fills qtys with the account's unprinted quantities (skipping courses on hold)
	 * and normalQtys with quantities outside the workflow's printer groups
	 */
	protected void getNormalAndHandledQtys(Workflow newWorkflow, Account accountItemsBelongTo,
			List<SalesItemQuantity> qtys, List<SalesItemQuantity> normalQtys) {
		List<SalesLineItem> lineItems = accountItemsBelongTo.getAllItems();
		Set<PrinterGroup> printerGroups = newWorkflow.getPrototypeHandledPrinterGroups();
		for (SalesLineItem lineItem : lineItems) {
			for (SalesItem item : lineItem.getSalesItems()) {
				for (SalesComponent component : item.getComponentList()) {
					List<SalesItemQuantity> itemQtys = item.getSalesItemQuantities();

					// this item is not handled by the workflow's printer groups
					if (!printerGroups.contains(component.getInventoryItem().getPrinterGroup())) {
						for (SalesItemQuantity qty : itemQtys) {
							normalQtys.add(qty);
						}
					}

					// Both lists are filled per component, so an item with several components can
					// add the same quantity more than once; the later removeAll calls drop every
					// occurrence.
					for (SalesItemQuantity qty : itemQtys)
						if (!"PRINTED".equals(qty.getPrintState())) {
							// Only table accounts have courses that can be on hold; every other
							// account type keeps all unprinted quantities.
							if (!(accountItemsBelongTo instanceof TableAccount)) {
								qtys.add(qty);
							} else {
								if (!isCourseOnHold((TableAccount) accountItemsBelongTo, item)) {
									qtys.add(qty);
								}
							}
						}
				}
			}
		}
	}

	private boolean isCourseOnHold(TableAccount account, SalesItem item) {
		SalesAccountCourse salesAccountCourse = account.getSalesAccountCourse(item.getCourse());
		// A course with no account course record counts as not on hold.
		return salesAccountCourse != null && salesAccountCourse.getCoursePrintStatus() == CoursePrintStatus.HOLD;
	}

	protected List<SalesItemQuantity> determineHandledQuantities(Workflow newWorkflow, Account account,
			List<Workflow> workflowsHandlingAcc) {
		List<SalesItemQuantity> qtys = new ArrayList<SalesItemQuantity>();
		List<SalesItemQuantity> normalQtys = new ArrayList<SalesItemQuantity>();
		// Reads the srcAccount field rather than the account parameter; account is used only by
		// handleSplitQuantityChanges.
		getNormalAndHandledQtys(newWorkflow, srcAccount, qtys, normalQtys);

		for (Workflow workflow : workflowsHandlingAcc) {
			qtys.removeAll(workflow.getHandledItemQuantities());
		}

		// What is left is the unprinted quantities in the workflow's groups that no existing
		// workflow already handles.
		qtys.removeAll(normalQtys);
		// drop the already printed quantities from the normal set
		for (SalesItemQuantity qty : new HashSet<SalesItemQuantity>(normalQtys)) {
			if ("PRINTED".equals(qty.getPrintState()))
				normalQtys.remove(qty);
		}
		Map<Workflow, WorkflowHelper> helpers = new HashMap<Workflow, WorkflowHelper>();

		// pass reversed or moved quantities on to the existing workflows that handle them
		for (SalesItemQuantity qty : new ArrayList<SalesItemQuantity>(qtys)) {
			if (!qty.isReversed() && !"MOVED".equals(qty.getItemState()))
				continue;
			handleChangedQuantity(qty, qtys, workflowsHandlingAcc, helpers);
		}

		handleSplitQuantityChanges(qtys, workflowsHandlingAcc, account);

		// Subclasses act on the absorbed quantities only after the split check has also run.
		handleAbsorbedItems(helpers);
		// The new workflow takes the remaining list object itself, not a copy.
		newWorkflow.setHandledItemQuantities(qtys);
		return normalQtys;
	}

	/**
	 * For each PRINTED quantity, sums the equivalent quantities that the workflows handle and the
	 * equivalent line items on the account, and removes the quantity when the handled total equals
	 * the account total or equals the account total plus this quantity. Example: handled 3,
	 * account 2, quantity 1 gives 3 = 2 + 1, so it is removed. Any exception is logged and the
	 * list keeps the removals made so far.
	 */
	private void handleSplitQuantityChanges(List<SalesItemQuantity> qtysToHandle, List<Workflow> workflowsHandlingAcc,
			Account account) {
		try {
			List<SalesItemQuantity> alreadyPrintedItems = new ArrayList<SalesItemQuantity>();
			// we only care about printed items
			for (SalesItemQuantity qty : qtysToHandle) {
				if ("PRINTED".equals(qty.getPrintState()))
					alreadyPrintedItems.add(qty);
			}
			// figure out if these quantities have previously been handled - if so
			// remove them
			for (SalesItemQuantity saleItemQty : alreadyPrintedItems) {

				// total of the equivalent quantities already handled by the workflows
				SalesQuantity origSalesQty = SalesQuantity.ZERO;
				for (Workflow workflow : workflowsHandlingAcc) {
					for (SalesItemQuantity origItemQty : workflow.getHandledItemQuantities()) {

						if (origItemQty.getSalesLineItem().isEquivalentTo(saleItemQty.getSalesLineItem(), true, true)) {
							origSalesQty = origSalesQty.add(origItemQty.getQuantity());
						}
					}
				}

				// total of the equivalent line items on this account
				SalesQuantity accSalesQty = SalesQuantity.ZERO;
				for (SalesLineItem item : account.getAllItems()) {
					if (item.isEquivalentTo(saleItemQty.getSalesLineItem(), true, true)) {
						accSalesQty = accSalesQty.add(item.getQuantity());
					}
				}

				if (origSalesQty.equals(accSalesQty) || (origSalesQty.equals(accSalesQty.add(saleItemQty.getQuantity())))) {
					qtysToHandle.remove(saleItemQty);
				}

			}

		} catch (Exception ex) {
			MelveFen.LOG.error("An error occured attempting to check existing handled split quantities.", ex);
		}
	}

	/**
	 * Each subclass decides how normal quantities become a docket, for example by calling the
	 * overload below with its own target account.
	 */
	protected abstract WorkflowPrepPrintJob createDocketForNormalQuantities(Account account,
			TriggerActivationContext context, List<SalesItemQuantity> normalQuantities, Workflow createdWorkflow);

	protected WorkflowPrepPrintJob createDocketForNormalQuantities(Account account, TriggerActivationContext context,
			List<SalesItemQuantity> normalQuantities, Workflow createdWorkflow, Account targetAccount) {
		// the printer groups not handled by the workflow
		Set<PrinterGroup> unhandledGroups = new HashSet<PrinterGroup>(PrinterGroup.getPrinterGroups());
		unhandledGroups.removeAll(createdWorkflow.getPrototypeHandledPrinterGroups());
		return normalQuantities.isEmpty() ? null : new WorkflowPrepPrintJob(account, context, null, null,
				normalQuantities, unhandledGroups, targetAccount, prepJob.isRushed());
	}

	/**
	 * Entry point: every call builds a fresh process object, so the state stored by doWork is
	 * never shared between jobs.
	 */
	public static PrepPrintJob process(AbstractPrintJob job, List<Workflow> workflows, List<Workflow> newWorkflows) {
		WorkflowProcess workflowProcess;
		if (job instanceof TransferPrepPrintJob) {
			workflowProcess = new TransferWorkflowProcess(((TransferPrepPrintJob) job).getTargetAccount());
		} else {
			workflowProcess = new NormalWorkflowProcess();
		}
		PrepPrintJob printJob = workflowProcess.doWork(job, workflows, newWorkflows);

		return printJob;
	}

	protected void addNewWorkflow(Workflow newWorkflow) {
		// Appending keeps getOriginalNewWorkflow on the first workflow while getNewestWorkflow
		// returns the latest one added.
		newWorkflows.add(newWorkflow);
	}

	protected TriggerActivationContext getContext() {
		return activationContext;
	}

	protected void removeItemsFromActionSets(List<SalesItemQuantity> removedItems, Workflow workflow) {
		// go through all our action sets & remove the appropriate set quantities
		for (WorkflowActionSet set : workflow.getActionSets()) {
			for (WorkflowAction action : set.getActions()) {
				if (action instanceof WorkflowPrintAction) {
					removeAllQuantities(removedItems, (WorkflowPrintAction) action);
				}
			}
		}
	}

	/**
	 * Iterates the action's own list and removes from a copy, then stores the copy. An action
	 * quantity goes when it equals the quantity matched in the source account for a removed item,
	 * or when it belongs to the same line item as that removed item.
	 */
	private void removeAllQuantities(List<SalesItemQuantity> toRemoveQty, WorkflowPrintAction action) {
		List<WorkflowActionSalesItemQuantity> newQtys = new ArrayList<WorkflowActionSalesItemQuantity>();
		newQtys.addAll(action.getActionQtys());
		for (WorkflowActionSalesItemQuantity nextQty : action.getActionQtys()) {
			for (SalesItemQuantity saleQty : toRemoveQty) {
				SalesItemQuantity targetQty = getMatchingSalesQtyItem(saleQty, srcAccount, null);
				if ((targetQty != null && nextQty.getSalesItemQuantity().equals(targetQty))
						|| (nextQty.getSalesItemQuantity().getSalesLineItem().equals(saleQty.getSalesLineItem()))) {
					newQtys.remove(nextQty);
				}
			}
		}
		action.setActionQtys(newQtys);
	}

	/**
	 * Returns the first account quantity found through any component of the removed item's line;
	 * alreadyFoundList lets callers skip quantities that were already matched.
	 */
	protected SalesItemQuantity getMatchingSalesQtyItem(SalesItemQuantity removedItem, Account accountToSearch,
			Collection<SalesItemQuantity> alreadyFoundList) {
		for (SalesItem item : removedItem.getSalesLineItem().getSalesItems())
			for (SalesComponent component : item.getComponentList()) {
				SalesItemQuantity targetQty = getAccountsMatchingQuantity(component.getInventoryItem(), removedItem
						.getQuantity(), accountToSearch, alreadyFoundList, removedItem.getSalesLineItem().getCourse());
				if (targetQty != null) {
					return targetQty;
				}
			}
		return null;
	}

	private SalesItemQuantity getAccountsMatchingQuantity(InventoryItem invItem, SalesQuantity qty,
			Account accountToSearch, Collection<SalesItemQuantity> alreadyFoundList, int course) {
		for (SalesLineItem accountItem : accountToSearch.getItems()) {
			for (SalesItem item : accountItem.getSalesItems()) {
				for (SalesComponent component : item.getComponentList()) {
					if (component.getInventoryItem().equals(invItem)) {
						for (SalesItemQuantity salesQty : item.getSalesItemQuantities()) {
							if (salesQty.getSalesLineItem().getCourse() == course
									&& salesQty.getQuantity().getValue().equals(qty.getValue().abs())) {
								// A null list excludes nothing.
								if (alreadyFoundList == null || !alreadyFoundList.contains(salesQty))
									return salesQty;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
