/*
 * Decides whether the items of one printer group have reached a chosen docket state at one
 * KTSDocketPrinter, by scanning the workflow's event history. Both the printer and the group must
 * be set, and the workflow must be currently handling that group; otherwise the condition passes
 * without looking at any events. The check then needs a print event for that printer and group,
 * and the latest KTS event from that printer must carry the chosen docket state. Each setter
 * clears the cached label, so the base class rebuilds it on the next getLabel.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowKTSEvent;
import melvefen.database.workflow.event.WorkflowPrintEvent;

public class WorkflowKTSCondition extends WorkflowCondition {

	public static class Props extends WorkflowCondition.Props{

		public PropertiedObject.Property<KTSDocketPrinter> KTS_PRINTER;
		public PropertiedObject.Property<PrinterGroup> PRINTER_GROUP;
		public PropertiedObject.Property<KTSDocketState> DOCKET_STATE;

	}

	public final static Props Properties = new Props();

	/**
	 * The docket state a new condition starts with, until setDocketState replaces it.
	 */
	static private final KTSDocketState BASELinE_DOCKET_STATE = KTSDocketState.Bump;

	private Reference<KTSDocketPrinter> ktsPrinter = createReference(Properties.KTS_PRINTER);
	private Reference<PrinterGroup> printerGroup = createReference(Properties.PRINTER_GROUP);
	private KTSDocketState docketState = BASELinE_DOCKET_STATE;

	public WorkflowKTSCondition() {
	}

	public WorkflowKTSCondition(WorkflowActionSet actionSet) {
		super(actionSet);
	}

	public KTSDocketPrinter getKtsPrinter() {
		return ktsPrinter.get();
	}

	public void setKtsPrinter(KTSDocketPrinter value) {
		this.ktsPrinter.set(value);
		clearLabel();
	}

	public KTSDocketState getDocketState() {
		return docketState;
	}

	public void setDocketState(KTSDocketState newState) {
		docketState = newState;
		clearLabel();
	}

	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}

	public void setPrinterGroup(PrinterGroup value) {
		this.printerGroup.set(value);
		clearLabel();
	}

	/**
	 * Returning true for an unset printer or group, or for a group the workflow is not handling,
	 * lets workflows this condition does not apply to pass; negation in isMet turns these into
	 * false.
	 */
	@Override
	protected boolean isConditionMet(Workflow parent) {
		// Are we set to match anything?
		if (getKtsPrinter() == null || getPrinterGroup() == null)
			return true;

		// Is the printer group for the current cohort of items?
		if (!parent.getCurrentlyHandledPrinterGroups().contains(
				getPrinterGroup()))
			return true;

		// Do we have a print trail
		WorkflowKTSEvent lastkts = null;
		WorkflowPrintEvent lastprint = null;
		// Events are walked in the order getEvents returns them, so lastkts ends as the final KTS
		// event from this printer and lastprint as the final matching print event.
		for (WorkflowEvent event : parent.getEvents()) {
			if (WorkflowEventType.KTS.equals(event.getEventType())) {
				WorkflowKTSEvent ktsevent = (WorkflowKTSEvent) event;
				if (getKtsPrinter().equals(ktsevent.getKtsPrinter()))
					lastkts = ktsevent;
			} else if (WorkflowEventType.Print.equals(event.getEventType())) {
				WorkflowPrintEvent printevent = (WorkflowPrintEvent) event;
				// A print event counts only if its physical device is this KTS printer and its
				// printer group is this condition's group.
				if (getKtsPrinter().equals(
						printevent.getPhysicalPrintDevice())
						&& this.getPrinterGroup().equals(
								printevent.getPrinterGroup()))
					lastprint = printevent;
			}
		}
		// Only lastkts's state is compared; lastprint just has to exist. Example: events Print(P,
		// G), KTS(P, Bump), KTS(P, a state other than Bump) with docketState Bump give false,
		// because only the final KTS event from P is checked.
		return (lastprint != null
				&& lastkts != null && docketState.equals(lastkts
					.getDocketState()));
	}

	/**
	 * Copies the printer, docket state and group but not the negation flag, which
	 * generateCondition applies afterwards.
	 */
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		WorkflowKTSCondition condition = new WorkflowKTSCondition(parent);
		condition.setKtsPrinter(this.getKtsPrinter());
		condition.setDocketState(this.getDocketState());
		condition.setPrinterGroup(this.getPrinterGroup());
		return condition;
	}

	@Override
	protected String verbaliseCondition() {
		StringBuilder label = new StringBuilder();
		if ( getPrinterGroup() != null ){
			// The group is appended through its string form rather than its label.
			label.append(getPrinterGroup());
		} else {
			label.append("Nothing");
		}
		label.append(" is ");
		if (this.isLogicalNot()) {
			label.append("not ");
		}
		// Example: not negated, state Bump, printer labelled "Pass" gives "<group text> is Bump at
		// Pass"; with no printer the text ends "at nowhere".
		label.append(this.getDocketState().name()).append(" at ");
		label.append((getKtsPrinter()==null)?"nowhere":getKtsPrinter().getLabel());
		return label.toString();
	}

	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.KTS;
	}

	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		// Copies all three settings plus the negation flag onto a new condition bound to
		// newActionSet.
		WorkflowKTSCondition newCondition = new WorkflowKTSCondition(
				newActionSet);
		newCondition.setKtsPrinter(getKtsPrinter());
		newCondition.setDocketState(getDocketState());
		newCondition.setPrinterGroup(getPrinterGroup());
		newCondition.setLogicalNot(isLogicalNot());
		return newCondition;
	}

}
