/*
 * Checks whether a docket has been printed to a chosen VirtualPrinter, optionally for one printer
 * group, by looking through the workflow's print events. If a group is set but the workflow is not
 * currently handling it, or if no printer is set, the condition passes without looking at events.
 * The printer and group are held in persistence References, and their setters clear the cached
 * label. createCondition and copyNoID both copy the printer and group. Only copyNoID copies the
 * negation flag itself; for createCondition, generateCondition in the base class adds it.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowPrintEvent;

public class WorkflowPrintedCondition extends WorkflowCondition {
	public static class Props extends WorkflowCondition.Props{
		public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
		public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;
	}
	public final static Props Properties = new Props();

	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);
	private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);
	
	public WorkflowPrintedCondition() {
	}

	public WorkflowPrintedCondition(WorkflowActionSet theActionSet) {
		super(theActionSet);
	}

	/**
	 * @return the printer
	 */
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}

	/**
	 * @param printer
	 *            the printer to set
	 */
	public void setVirtualPrinter(VirtualPrinter printer) {
		this.virtualPrinter.set(printer);
		clearLabel();
	}

	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}

	public void setPrinterGroup(PrinterGroup group) {
		this.printerGroup.set(group);
		clearLabel();
	}

	@Override
	protected boolean isConditionMet(Workflow parent) {
		// If our printer group is set, but not one of the workflow's printer
		// groups, we don't care.
		if ((getPrinterGroup() != null)
				&& (!parent.getCurrentlyHandledPrinterGroups().contains(
						getPrinterGroup())))
			return true;

		// With no printer chosen there is nothing to match, so the check passes; isMet negates
		// this if the flag is set.
		if (getVirtualPrinter() == null)
			return true;

		boolean met = false;
		// met is reassigned for each print event, and the loop stops at the first match. The
		// result is therefore true when any print event matches, and false when none match or
		// there are no print events.
		for (WorkflowEvent event : parent.getEvents()) {
			if (WorkflowEventType.Print.equals(event.getEventType())) {
				WorkflowPrintEvent printEvent = (WorkflowPrintEvent) event;
				VirtualPrinter printer = printEvent.getVirtualPrinter();
				met = getVirtualPrinter().equals(printer);

				// With no group set, any group on the print event is accepted; with one set, the
				// event's group must equal it. Example: with group B set, Print(V, A) leaves met
				// false, then Print(V, B) sets it true and breaks.
				if (getPrinterGroup() != null) {
					met = met
							&& getPrinterGroup().equals(
									printEvent.getPrinterGroup());
				}
				if (met)
					break;
			}
		}
		return met;
	}

	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		WorkflowPrintedCondition condition = new WorkflowPrintedCondition(
				parent);
		condition.setVirtualPrinter(this.getVirtualPrinter());
		condition.setPrinterGroup(this.getPrinterGroup());
		return condition;
	}

	@Override
	protected String verbaliseCondition() {
		// Example: a negated condition with group labelled "Kitchen" and printer labelled "Pass"
		// gives "Docket for printer group Kitchen has not been printed to Pass"; with no printer
		// the text ends "nowhere ".
		StringBuilder label = new StringBuilder("Docket for ");
		if (getPrinterGroup() == null)
			label.append("all printer groups have ");
		else
			label.append("printer group ")
					.append(getPrinterGroup().getLabel()).append(" has ");
		if (this.isLogicalNot()) {
			label.append("not ");
		}
		label.append("been printed to ").append(
				(getVirtualPrinter() == null) ? "nowhere " : getVirtualPrinter().getLabel());
		return label.toString();
	}
	@Override
	public WorkflowConditionType getConditionType(){
		return WorkflowConditionType.Printed;
	}
	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		WorkflowPrintedCondition newCondition=new WorkflowPrintedCondition(newActionSet);
		newCondition.setVirtualPrinter(this.getVirtualPrinter());
		newCondition.setPrinterGroup(this.getPrinterGroup());
		newCondition.setLogicalNot(this.isLogicalNot());
		return newCondition;
	}

}
