/*
 * Maps WorkflowPrintAction as the WorkflowActionType.Print subclass of the shared action map. It
 * adds a virtual printer, a child flag, a docket and an initial KTS docket state. It also adds two
 * child lists: the printer groups the action uses and the sales item quantities it covers. The
 * constructor hands the action map and the type to the base class, which reads columns through
 * getSubClassMappings and lists through getSubClassListMappings.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.action.WorkflowActionPrinterGroup;
import melvefen.database.workflow.action.WorkflowActionSalesItemQuantity;
import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowPrintAction;

public class WorkflowPrintActionMap extends AbstractSubClassMap {

	/**
	 * The docket reference alone uses a plain FKReference rather than a CachedFKReference. CHILD
	 * is a BooleanMapping, whereas the DONE flag on Workflow and the OPTIONAL flag on the action
	 * set use InstanceVarMapping.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new ReferenceMapping(WorkflowPrintAction.Properties.VIRTUAL_PRINTER,"fk_config_printer_virtual",new CachedFKReference(VirtualPrinter.class)),
		new BooleanMapping(WorkflowPrintAction.Properties.CHILD,"child"),
		new ReferenceMapping(WorkflowPrintAction.Properties.DOCKET,"fk_system_docket", new FKReference(SalesAccountDocket.class)),
		new EnumMapping(WorkflowPrintAction.Properties.KTS_STATE,"initial_docket_state", false, KTSDocketState.getRegister())
	};
	
	/**
	 * These lists use CachedFKList, while every other list in these maps uses FKList. Each is
	 * keyed on its link table's back-reference to the action, stored as "fk_workflow_action" in
	 * both tables, and both are built with deleteOnRemove(true).
	 */
	private static final ListMapping[] lists = {
		new ListMapping(WorkflowPrintAction.Properties.ACTION_PRINTER_GROUPS, new CachedFKList(WorkflowActionPrinterGroup.class, WorkflowActionPrinterGroup.Properties.ACTION).deleteOnRemove(true)),
		new ListMapping(WorkflowPrintAction.Properties.ACTION_QTYS, new CachedFKList(WorkflowActionSalesItemQuantity.class, WorkflowActionSalesItemQuantity.Properties.WORKFLOW_ACTION).deleteOnRemove(true))
	};
	
	public WorkflowPrintActionMap(WorkflowActionMap superMap) {
		super(superMap, WorkflowActionType.Print, WorkflowPrintAction.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}
	
	protected ListMapping[] getSubClassListMappings(){
		return lists;
	}

}
