/*
 * Passes when the workflow's event history holds a scan event, optionally one at a chosen location
 * string. The location is stored directly as a String rather than a Reference. Blank input is
 * turned into null, and null means any scan counts. The label is built from the location alone.
 * Copies carry the location over, and copyNoID also copies the negation flag.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowScannedEvent;

public class WorkflowScannedCondition extends WorkflowCondition {
	
	public final static Props Properties = new Props();
	
	static public final class Props extends WorkflowCondition.Props{
		public PropertiedObject.Property<String> SCANNED_AT;
	}
	
	private String scannedAt;
	
	public WorkflowScannedCondition(){
	}
	
	public WorkflowScannedCondition( WorkflowActionSet set){
		super( set );
	}
	
	public String getScannedAt(){
		return this.scannedAt;
	}
	
	/**
	 * A whitespace-only value such as "  " is stored as null, so it behaves the same as no
	 * location.
	 */
	public void setScannedAt( String value ){
		this.scannedAt = value;
		if ( scannedAt != null && scannedAt.trim().isEmpty() )
			this.scannedAt = null;
	}

	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.Scanned;
	}

	@Override
	protected boolean isConditionMet(Workflow parent) {
		
		// Returns true at the first qualifying scan event. A scan event qualifies when this
		// condition has no location or the event has none; otherwise the two must match ignoring
		// case, e.g. "BAR" matches "bar". With no scan events the result is false, which isMet
		// turns into true when negated.
		for( WorkflowEvent event : parent.getEvents() ){ 
			if( WorkflowEventType.Scanned.equals( event.getEventType() ) ){
				if( this.scannedAt != null && ( (WorkflowScannedEvent)event ).getScannedAt() != null ){
					if( scannedAt.equalsIgnoreCase(((WorkflowScannedEvent)event).getScannedAt() ) )
						return true;
				}else{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		// As in the other subclasses, the negation flag is left for generateCondition to copy.
		WorkflowScannedCondition condition = new WorkflowScannedCondition( parent );
		condition.setScannedAt( this.getScannedAt() );
		return condition;
	}

	@Override
	protected String  verbaliseCondition() {
		if( scannedAt == null )
			return "Account has been scanned";
		else
			return "Account has been scanned at " + scannedAt;
	}

	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		WorkflowScannedCondition newCondition=new WorkflowScannedCondition(newActionSet);
		newCondition.setScannedAt(this.getScannedAt());
		newCondition.setLogicalNot(this.isLogicalNot());
		return newCondition;
	}
}
