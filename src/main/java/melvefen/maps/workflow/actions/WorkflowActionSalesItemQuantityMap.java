/*
 * Maps WorkflowActionSalesItemQuantity rows in the "workflow_action_qty" table, each linking one
 * workflow action to one SalesItemQuantity by cached foreign key. WORKFLOW_ACTION, stored in
 * "fk_workflow_action", is the back-reference that the ACTION_QTYS list in WorkflowPrintActionMap
 * is keyed on.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionSalesItemQuantity;

public class WorkflowActionSalesItemQuantityMap extends AbstractQueryableColumnClassMap {

	/**
	 * These rows carry only an id and the two keys. WorkflowSalesItemQuantityMap, by contrast,
	 * ties a quantity to a whole workflow and adds a print_state column.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		
		new ReferenceMapping(WorkflowActionSalesItemQuantity.Properties.WORKFLOW_ACTION,"fk_workflow_action",new CachedFKReference(WorkflowAction.class)),
		new ReferenceMapping(WorkflowActionSalesItemQuantity.Properties.SALES_ITEM_QUANTITY,"fk_sales_item_quantity",new CachedFKReference(SalesItemQuantity.class))
	};
	
	public WorkflowActionSalesItemQuantityMap() {
		super("workflow_action_qty",WorkflowActionSalesItemQuantity.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	
	
}
