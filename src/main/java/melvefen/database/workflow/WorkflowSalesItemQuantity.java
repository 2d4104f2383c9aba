/*
 * Persistent link that ties one SalesItemQuantity to a Workflow and records its print state as a
 * string. Both constructors start in "NOT_PRINTED", markAsPrinted moves only that state to
 * "PRINTED", and saving or deleting goes through PersistenceManager as a child object.
 */
package melvefen.database.workflow;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.sales.SalesItemQuantity;

public class WorkflowSalesItemQuantity extends PersistentObject implements SaveableChild {	
	public final static Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Workflow> WORKFLOW;
		public PropertiedObject.Property<SalesItemQuantity> SALES_ITEM_QUANTITY;
		public PropertiedObject.Property PRINT_STATE;
	}
	
	private Reference<Workflow> workflow = createReference(Properties.WORKFLOW);
	private Reference<SalesItemQuantity> salesItemQuantity = createReference(Properties.SALES_ITEM_QUANTITY);
	/**
	 * Callers compare this field against the exact strings "PRINTED" and "NOT_PRINTED".
	 */
	private String printState;
	
	public WorkflowSalesItemQuantity() {
		markAsNotPrinted();
	}
	
	WorkflowSalesItemQuantity(Workflow flow, SalesItemQuantity quantity) {
		setWorkflow(flow);
		setSalesItemQuantity(quantity);
		markAsNotPrinted();
	}

	public Workflow getWorkflow() {
		return workflow.get();
	}

	protected void setWorkflow(Workflow value) {
		workflow.set(value);
	}

	public SalesItemQuantity getSalesItemQuantity() {
		return salesItemQuantity.get();
	}

	protected void setSalesItemQuantity(SalesItemQuantity value) {
		salesItemQuantity.set(value);
	}

	@Override
	public void prepareForSave(SaveContext context) {
		//nothing
	}

	public void saveChild() {
		PersistenceManager.saveChild(this);
	}	

	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}	

	public boolean hasChildChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	/**
	 * Any other state, including one set through setPrintState, is left unchanged; a null state
	 * makes this throw NullPointerException.
	 */
	public void markAsPrinted() {
		if (getPrintState().equals("NOT_PRINTED"))
			printState = "PRINTED";
	}

	public void markAsNotPrinted() {
		printState = "NOT_PRINTED";
	}

	public String getPrintState() {
		return printState;
	}

	protected void setPrintState(String printState) {
		this.printState = printState;
	}

}
