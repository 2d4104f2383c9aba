/*
 * Workflow event recording where a workflow was scanned, kept as a plain string property.
 */
package melvefen.database.workflow.event;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.workflow.Workflow;

public class WorkflowScannedEvent extends WorkflowEvent {

	public static class Props extends WorkflowEvent.Props {
		public PropertiedObject.Property<String> SCANNED_AT;
	}
	
	public static final Props Properties = new Props();
	
	private String scannedAt;	
	
	/**
	 * Leaves scannedAt and whenCreated null; the two-argument constructor sets both.
	 */
	@Deprecated
	public WorkflowScannedEvent() {
		// Do nothing
	}
	
	public WorkflowScannedEvent(Workflow yourParent, String scannedAt) {
		super(yourParent);
		this.scannedAt = scannedAt;
	}

	public String getScannedAt() {
		return this.scannedAt;
	}
	
	protected void setScannedAt(String value) {
		this.scannedAt = value;
	}

	@Override
	public WorkflowEventType getEventType() {
		return WorkflowEventType.Scanned;
	}

	@Override
	public WorkflowEvent copyNoID(Workflow newWorkflow) {
		// Unlike the other event copies, this keeps the constructor's timestamp, so the copy's
		// whenCreated is the time of copying.
		WorkflowScannedEvent newEvent = new WorkflowScannedEvent(newWorkflow, scannedAt);
		return newEvent;
	}
}
