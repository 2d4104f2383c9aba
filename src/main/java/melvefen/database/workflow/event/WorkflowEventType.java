/*
 * Kinds of workflow event; each event subclass returns one of these from getEventType.
 */
package melvefen.database.workflow.event;

public enum WorkflowEventType {
	KTS,
	Print,
	Time,
	Scanned
}
