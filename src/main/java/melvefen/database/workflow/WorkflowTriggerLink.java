/*
 * Persistent link that associates a Workflow with an AbstractTrigger. The workflow is held as a
 * reference here, and the trigger is set through the inherited setTrigger while getTriggerProperty
 * hands this class's TRIGGER property to the base class.
 */
package melvefen.database.workflow;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.inventory.AbstractTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class WorkflowTriggerLink extends AbstractTriggerLink {

	public final static Props Properties = new Props();
	
	public static class Props extends AbstractTriggerLink.Props {
		public PropertiedObject.Property<Workflow> WORKFLOW;
		public PropertiedObject.Property<AbstractTrigger> TRIGGER;
	}
	
	private Reference<Workflow> workflow = createReference(Properties.WORKFLOW);

	@Override
	protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty() {
		return Properties.TRIGGER;
	}
	
	/**
	 * Leaves both the workflow and the trigger unset.
	 */
	public WorkflowTriggerLink() {
		
	}
	
	public WorkflowTriggerLink(Workflow workflow, AbstractTrigger trigger) {
		setWorkflow(workflow);
		setTrigger(trigger);
	}
	
	public Workflow getWorkflow() {
		return workflow.get();
	}

	protected void setWorkflow(Workflow value) {
		workflow.set(value);
	}
	
}
