/*
 * Maps WorkflowSalesItemQuantity rows in "workflow_sales_item_quantity", each tying one
 * SalesItemQuantity to one Workflow with its own print state. The WORKFLOW property, stored in
 * "fk_workflow", is the back-reference that the SALES_ITEM_QUANTITIES list in WorkflowMap is keyed
 * on.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.WorkflowSalesItemQuantity;

public class WorkflowSalesItemQuantityMap extends AbstractQueryableColumnClassMap{

	
	/**
	 * PRINT_STATE uses a plain InstanceVarMapping with no enum register, unlike the state columns
	 * in the action maps. Both references resolve through cached foreign keys.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		
		new InstanceVarMapping(WorkflowSalesItemQuantity.Properties.PRINT_STATE,"print_state"),
		
		new ReferenceMapping(WorkflowSalesItemQuantity.Properties.WORKFLOW,"fk_workflow",new CachedFKReference(Workflow.class)),
		new ReferenceMapping(WorkflowSalesItemQuantity.Properties.SALES_ITEM_QUANTITY,"fk_sales_item_quantity",new CachedFKReference(SalesItemQuantity.class))
	};
	
	public WorkflowSalesItemQuantityMap() {
		super("workflow_sales_item_quantity", WorkflowSalesItemQuantity.class);
	}	

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
