/*
 * Decides whether a set number of seconds has passed since one of two starting points: the
 * workflow's creation, or the last print of the chosen printer group to the chosen virtual
 * printer. That print is found among the workflow's WorkflowPrintEvents. The setting is held in
 * elapsed plus two persistent references, and each setter calls clearLabel after storing its
 * value. createCondition and copyNoID both build a new condition under the given action set with
 * the same settings, but only copyNoID also carries the logical-not flag.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.List;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowPrintEvent;

public class WorkflowTimeCondition extends WorkflowCondition {

	public static class Props extends WorkflowCondition.Props {
		public PropertiedObject.Property<PrinterGroup>	PRINTER_GROUP;
		public PropertiedObject.Property<VirtualPrinter>	VIRTUAL_PRINTER;
		public PropertiedObject.Property					ELAPSED;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Seconds, because isConditionMet multiplies it by 1000 before comparing with a millisecond
	 * difference; the no-argument constructor leaves it at 0, while the parent constructor sets
	 * 60.
	 */
	private int elapsed;
	
	private Reference<PrinterGroup>		printerGroup	= createReference(Properties.PRINTER_GROUP);
	private Reference<VirtualPrinter>	virtualPrinter	= createReference(Properties.VIRTUAL_PRINTER);
	
	public WorkflowTimeCondition() {
	}

	public WorkflowTimeCondition(WorkflowActionSet parent) {
		super(parent);
		elapsed = 60;
	}

	public int getElapsed() {
		return elapsed;
	}
	
	public void setElapsed(int value) {
		elapsed = value;
		
		clearLabel();
	}
	
	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}
	
	public void setPrinterGroup(PrinterGroup value) {
		printerGroup.set(value);
		clearLabel();
	}
	
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}
	
	public void setVirtualPrinter(VirtualPrinter value) {
		virtualPrinter.set(value);
		clearLabel();
	}
	
	/**
	 * The printer-specific start point is used only when both references are set. With only a
	 * printer group set, and that group still handled, timing falls back to the workflow's
	 * creation date.
	 */
	@Override
	protected boolean isConditionMet(Workflow workflow) {
		// If the printer group is selected, and it's no longer in the currently handled by list, return true
		if ((getPrinterGroup() != null) && (workflow.getCurrentlyHandledPrinterGroups().contains(getPrinterGroup()) == false)) {
			return true;
		}

		WorkflowPrintEvent sigEvent = null;
		long dif = 0l;
		
		// if the time events are for a specific printer /printer group, obtain it
		if ((getPrinterGroup() != null) && (getVirtualPrinter() != null)) {
		
			// Loop through all of the events
			List<WorkflowEvent> events = workflow.getEvents();
			// Events are visited in list order and each match overwrites sigEvent, so the match
			// nearest the end of the list wins.
			for(WorkflowEvent event : events) {
				// The last matching print event counts
				if (WorkflowEventType.Print.equals(event.getEventType())) {
					WorkflowPrintEvent printEvent = (WorkflowPrintEvent)event;
					if ((getPrinterGroup().equals(printEvent.getPrinterGroup())) &&
						(getVirtualPrinter().equals(printEvent.getVirtualPrinter()))) {
						sigEvent = printEvent;
					}
				}
			}
		}
				
		// if there's nothing that counts, then return false.
		if ((getPrinterGroup() != null) && (getVirtualPrinter() != null) && (sigEvent == null)) {
			// With both references set but no matching print, the condition stays unmet however
			// much time passes.
			return false;
		}
		
		// Calculate the time that elapsed.
		if ((getPrinterGroup() != null) && (getVirtualPrinter() != null)) {
			// sigEvent cannot be null here, because the check above has already returned when both
			// references are set and nothing matched.
			dif	= System.currentTimeMillis() - sigEvent.getWhenCreated().getTime();
		} else {
			// For example, with elapsed 60 the limit is 60000 ms, and the comparison is strict, so
			// a difference of exactly 60000 ms is not yet met.
			dif	= System.currentTimeMillis() - workflow.getDateCreated().getTime();
		}
		
		// return based on if the interval has passed.
		return (1000 * elapsed) < dif;
	}

	@Override
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		// Copies elapsed and both references but not the logical-not flag.
		WorkflowTimeCondition newCond = new WorkflowTimeCondition(parent);
		newCond.setElapsed(getElapsed());
		newCond.setVirtualPrinter(getVirtualPrinter());
		newCond.setPrinterGroup(getPrinterGroup());
		return newCond;
	}

	@Override
	protected String verbaliseCondition() {
		StringBuilder SB = new StringBuilder();
		// Gives e.g. "60 seconds have elapsed since <group label> was printed to <printer label>".
		// If either reference is missing, it uses the workflow-created wording, which matches the
		// fallback in isConditionMet.
		SB.append(elapsed).append(" seconds have elapsed since ");
		if ((getPrinterGroup() != null) && (getVirtualPrinter() != null)) {
			SB.append(getPrinterGroup().getLabel()).append(" was printed to ").append(getVirtualPrinter().getLabel());
		}
		else {
			SB.append(" workflow created");
		}
		
		return SB.toString();
	}

	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.Time;
	}

	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		WorkflowTimeCondition newCondition	= new WorkflowTimeCondition(newActionSet);
		newCondition.setElapsed(getElapsed());
		newCondition.setVirtualPrinter(getVirtualPrinter());
		newCondition.setPrinterGroup(getPrinterGroup());
		newCondition.setLogicalNot(isLogicalNot());
		return newCondition;
	}

}
