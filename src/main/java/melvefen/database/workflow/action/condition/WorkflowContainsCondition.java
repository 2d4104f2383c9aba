/*
 * Tests whether a workflow is currently handling items from one chosen printer group. The base
 * class isMet calls isConditionMet with the action set's workflow and then applies the negation
 * flag. If no group is chosen, the test passes. The group is held through a persistence Reference,
 * and changing it clears the cached label so that getLabel rebuilds the text from
 * verbaliseCondition.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;

public class WorkflowContainsCondition extends WorkflowCondition {
	public static class Props extends WorkflowCondition.Props{
		public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;
	}
	public final static Props Properties = new Props();
	private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);
	
	public WorkflowContainsCondition() {
	}
	public WorkflowContainsCondition(WorkflowActionSet actionSet) {
		super(actionSet);
	}
	
	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.Contains;
	}

	@Override
	protected boolean isConditionMet(Workflow parent) {
		// An unset group matches every workflow, so this returns true before negation; with the
		// negation flag set, isMet then yields false.
		if (this.getPrinterGroup()==null)
			return true;
		else
			return parent.getCurrentlyHandledPrinterGroups().contains(getPrinterGroup());
	}

	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}
	public void setPrinterGroup(PrinterGroup group) {
		printerGroup.set(group);
		clearLabel();
	}
	
	/**
	 * The negation flag is left out here; generateCondition in the base class copies it after this
	 * returns.
	 */
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		WorkflowContainsCondition condition = new WorkflowContainsCondition(parent);
		condition.setPrinterGroup(this.getPrinterGroup());
		return condition;
	}
	@Override
	protected String  verbaliseCondition() {
		// Example: a negated condition whose group is labelled "Bar" gives "Workflow does not
		// handle items from printer group Bar".
		StringBuilder SB = new StringBuilder("Workflow does ");
		if (this.isLogicalNot())
			SB.append("not ");
		SB.append("handle items from ");
		if (this.getPrinterGroup()!=null)
			SB.append("printer group ").append(this.getPrinterGroup().getLabel());
		else
			SB.append("no printer group");
		return SB.toString();
	}
	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		// Unlike createCondition, this also copies the negation flag.
		WorkflowContainsCondition newCondition=new WorkflowContainsCondition(newActionSet);
		newCondition.setPrinterGroup(this.getPrinterGroup());
		newCondition.setLogicalNot(this.isLogicalNot());
		return newCondition;
	}
}
