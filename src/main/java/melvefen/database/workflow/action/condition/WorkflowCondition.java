package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;

/**
 * Abstract test that gates an action set on its workflow. Subclasses supply the raw test, the
 * label text and copies. Negation and label caching live here.
 */
public abstract class WorkflowCondition extends PersistentObject implements SaveableChild{

	public static class Props extends PersistentObject.Props{
		public PropertiedObject.Property<WorkflowActionSet> ACTION_SET;
		public PropertiedObject.Property LOGICAL_NOT;
		public DerivedProperty<String> LABEL = new PersistentObject.DerivedProperty<String>(WorkflowCondition.class, "label");		
	}
	public final static Props Properties = new Props();
	private Reference<WorkflowActionSet> actionSet = createReference(Properties.ACTION_SET);
	private boolean logicalNot = false;
	/**
	 * Cached label text, transient so it is rebuilt after loading. Any setter that changes what
	 * the label shows must call clearLabel.
	 */
	transient private String label = null;
		
	public WorkflowCondition() {
	}

	public WorkflowCondition(WorkflowActionSet theActionSet) {
		setActionSet(theActionSet);
	}

	public WorkflowActionSet getActionSet() {
		return actionSet.get();
	}

	protected void setActionSet(WorkflowActionSet value) {
		this.actionSet.set(value);
	}
	
	public abstract WorkflowConditionType getConditionType();

	public boolean isLogicalNot(){
		return logicalNot;
	}
	public void setLogicalNot(boolean value){
		// The label mentions negation, so the cache is dropped only when the flag actually
		// changes.
		if (this.logicalNot != value)
			clearLabel();
		this.logicalNot = value;
	}
	
	/**
	 * Returns true if this condition is met for the workflow of its action set.
	 */
	public boolean isMet() {
		// Precondition: the condition has an action set, and that set has a workflow.
		Workflow parent = getActionSet().getWorkflow();
	
		// Get result of the natural workflow logic for this kind of condition
		boolean met = isConditionMet(parent);
		
		// If event logic is to be logically negated, return the negated result
		if (logicalNot)
			return !met;
		// Alternatively, return natural result
		else{
			return met;
		}
	}
	
	/**
	 * Get the event-driven result of testing this condition against the provided workflow
	 */
	abstract protected boolean isConditionMet(Workflow parent);
	
	@Override
	public void prepareForSave(SaveContext context) {
	}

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

	/**
	 * Produce a copy of this condition for the given action set. (NOT persisted)
	 */
	public WorkflowCondition generateCondition(WorkflowActionSet parent) {
		WorkflowCondition newCondition = createCondition(parent);
		// createCondition copies only subclass fields, so the negation flag is carried over here.
		newCondition.setLogicalNot(logicalNot);
		return newCondition;
	}

	@Override
	public String toString(){
		return this.getLabel();
	}
	
	public String getLabel() {
		// Built on first use and reused until clearLabel resets it.
		if ( label == null )
			label = verbaliseCondition();
		return label;
	}

	protected void clearLabel(){
		this.label = null;
	}
	
	/**
	 * Create a sub-class of WorkflowCondition that is a copy of this one (NOT persisted)
	 */
	protected abstract WorkflowCondition createCondition(WorkflowActionSet parent);

	// Verbalise the contents of this condition
	protected abstract String verbaliseCondition();
	
	/**
	 * Unlike generateCondition, each subclass copies the negation flag itself.
	 */
	public abstract WorkflowCondition copyNoID(WorkflowActionSet newActionSet);
}
