/*
 * Workflow event tagged Time, carrying only the base workflow reference and creation time;
 * copyNoID keeps the original timestamp.
 */
package melvefen.database.workflow.event;

import melvefen.database.workflow.Workflow;

public class WorkflowTimeEvent extends WorkflowEvent {

	public WorkflowTimeEvent() {
		// Nothing
	}
	
	public WorkflowTimeEvent(Workflow theWorkflow) {
		super(theWorkflow);
	}
	
	@Override
	public WorkflowEventType getEventType() {
		return WorkflowEventType.Time;
	}

	@Override
	public WorkflowEvent copyNoID(Workflow newWorkflow) {
		WorkflowTimeEvent newEvent	= new WorkflowTimeEvent(newWorkflow);
		newEvent.setWhenCreated(this.getWhenCreated());
		return newEvent;
	}
}
