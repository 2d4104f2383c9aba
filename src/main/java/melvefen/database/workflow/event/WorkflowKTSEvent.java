/*
 * Workflow event recording a docket state reported for a KTS docket printer. The printer is held
 * as a persistent reference and the state as a plain field. copyNoID builds the same event on
 * another workflow, then sets the original creation time back.
 */
package melvefen.database.workflow.event;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.Workflow;

public class WorkflowKTSEvent extends WorkflowEvent {

	public static class Props extends WorkflowEvent.Props {
		public PropertiedObject.Property<KTSDocketPrinter>	KTS_PRINTER;
		public PropertiedObject.Property<KTSDocketState>	DOCKET_STATE;
	}
	
	public static final Props Properties = new Props();
	
	private Reference<KTSDocketPrinter> ktsPrinter	= createReference(Properties.KTS_PRINTER);
	private KTSDocketState docketState;

	public WorkflowKTSEvent() {
		// Nothing
	}
	
	public WorkflowKTSEvent(Workflow workflow, KTSDocketPrinter thePrinter, KTSDocketState theState) {
		super(workflow);
		setKtsPrinter(thePrinter);
		// The state is assigned directly, while the printer goes through its reference setter.
		docketState = theState;
	}
	
	@Override
	public WorkflowEventType getEventType() {
		return WorkflowEventType.KTS;
	}	
	
	public KTSDocketState getDocketState() {
		return docketState;
	}
	
	protected void setDocketState(KTSDocketState newState) {
		docketState	= newState;		
	}
	
	public KTSDocketPrinter getKtsPrinter() {
		return ktsPrinter.get();
	}

	protected void setKtsPrinter(KTSDocketPrinter value) {
		ktsPrinter.set(value);
	}

	@Override
	public WorkflowEvent copyNoID(Workflow newWorkflow) {
		WorkflowKTSEvent newEvent	= new WorkflowKTSEvent(newWorkflow, getKtsPrinter(), getDocketState());
		// Without this step the copy would carry the time of copying, since the constructor stamps
		// the current time.
		newEvent.setWhenCreated(this.getWhenCreated());
		return newEvent;
	}
}
