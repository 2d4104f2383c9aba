/*
 * Base for events recorded against a workflow. It holds a persistent reference to the owning
 * workflow and a creation timestamp, and passes child save, delete and change checks to
 * PersistenceManager. Each subclass names its kind through getEventType and supplies copyNoID to
 * duplicate itself onto another workflow.
 */
package melvefen.database.workflow.event;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Date;

import melvefen.database.workflow.Workflow;

public abstract class WorkflowEvent extends PersistentObject implements SaveableChild {
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Workflow>	WORKFLOW;
		public PropertiedObject.Property<Date>		WHEN_CREATED;
	}
	
	public static final Props Properties = new Props();
	
	private Reference<Workflow> workflow	= createReference(Properties.WORKFLOW);
	private Date whenCreated;
	
	/**
	 * Leaves whenCreated null; only the workflow constructor stamps the time.
	 */
	public WorkflowEvent() {
		
	}
	
	public WorkflowEvent(Workflow theWorkflow) {
		workflow.set(theWorkflow);
		// WorkflowTimeCondition measures elapsed seconds from this value for print events.
		whenCreated	= new Date();
	}
	
	public Workflow getWorkflow() {
		return workflow.get();
	}
	
	protected void setWorkflow(Workflow value) {
		workflow.set(value);
	}
	
	public Date getWhenCreated() {
		return whenCreated;
	}
	
	protected void setWhenCreated(Date value) {
		whenCreated = value;
	}
	
	public abstract WorkflowEventType getEventType();
	
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}
	
	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
		// Nothing to do.
	}
	
	/**
	 * Subclasses build the copy through their workflow constructor, which stamps the current time,
	 * and most then restore the original whenCreated.
	 */
	public abstract WorkflowEvent copyNoID(Workflow newWorkflow);
}
