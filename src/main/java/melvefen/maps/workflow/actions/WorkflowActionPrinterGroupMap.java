/*
 * Maps WorkflowActionPrinterGroup rows in "workflow_action_printer_group", each pairing one
 * workflow action with one PrinterGroup through two cached foreign keys, so one action can point
 * at several printer groups. The ACTION property is the back-reference that the
 * ACTION_PRINTER_GROUPS list in WorkflowPrintActionMap is keyed on.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.workflow.action.WorkflowAction;
import melvefen.database.workflow.action.WorkflowActionPrinterGroup;

public class WorkflowActionPrinterGroupMap extends AbstractQueryableColumnClassMap {

	
	/**
	 * The action reference targets the base WorkflowAction class, not a subclass, and resolves
	 * through a CachedFKReference like the printer group does.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		
		new ReferenceMapping(WorkflowActionPrinterGroup.Properties.ACTION, "fk_workflow_action", new CachedFKReference(WorkflowAction.class)),
		new ReferenceMapping(WorkflowActionPrinterGroup.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class))
	};
	
	public WorkflowActionPrinterGroupMap() {
		super("workflow_action_printer_group", WorkflowActionPrinterGroup.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
