/*
 * Maps the Workflow entity onto the "workflow" table. The cols array pairs each Workflow property
 * with a column and a mapping kind: id, enum, plain value, timestamp, date or cached foreign-key
 * reference. The lists array declares four child collections, each loaded through a foreign key on
 * the child that points back at the workflow. The constructor hands the base class the table name
 * and entity class, and getRawMappings and getListMappings return the same two static arrays on
 * every call.
 */
package melvefen.maps.workflow;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.users.User;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.WorkflowSalesItemQuantity;
import melvefen.database.workflow.WorkflowTriggerLink;
import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.event.WorkflowEvent;

public class WorkflowMap extends AbstractQueryableColumnClassMap{

	/**
	 * Shared by every instance. The SYSTEM_STATE register is built from only ACTIVE_STATE and
	 * INACTIVE_STATE, so those two system states are the ones this column maps. Each of the five
	 * ReferenceMapping entries stores one foreign key column and resolves it through a
	 * CachedFKReference of the target class.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		new EnumMapping(Workflow.Properties.SYSTEM_STATE,"system_state",false,SystemState.buildRegister(SystemState.ACTIVE_STATE,SystemState.INACTIVE_STATE)), 
			
		new InstanceVarMapping(Workflow.Properties.SEQUENCE,"sequence"),
		new InstanceVarMapping(Workflow.Properties.PROTOTYPE, "prototype"),
		new InstanceVarMapping(Workflow.Properties.DONE, "done"),
		new InstanceVarMapping(Workflow.Properties.LABEL,"label"),
		
		new TimestampMapping(Workflow.Properties.DATE_CREATED,"date_created"),
		
		new EnumMapping(Workflow.Properties.TRIGGER_ACTIVATION_STRATEGY,"active_on",false,TriggerActivationStrategy.register),
	
		
		new ReferenceMapping(Workflow.Properties.ACCOUNT,"fk_sales_account",new CachedFKReference(Account.class)),
		new ReferenceMapping(Workflow.Properties.TERMINAL,"fk_config_terminal",new CachedFKReference(Terminal.class)),
		new ReferenceMapping(Workflow.Properties.USER,"fk_config_user",new CachedFKReference(User.class)),
		new ReferenceMapping(Workflow.Properties.TRADING_DAY,"fk_finance_trading_day",new CachedFKReference(TradingDay.class)),
		new ReferenceMapping(Workflow.Properties.SHIFT,"fk_finance_shift",new CachedFKReference(Shift.class)),
		
		new DateMapping(Workflow.Properties.ACCOUNT_CLOSED,"account_closed")
		
	};
	
	/**
	 * Each FKList names the child class and the child property that refers back to a workflow. For
	 * example, WorkflowActionSet.Properties.WORKFLOW is stored by WorkflowActionSetMap in
	 * "fk_workflow", so renaming that property on one side means renaming it in the matching list
	 * here. All four lists are built with deleteOnRemove(true).
	 */
	private static final ListMapping[] lists = {
		new ListMapping(Workflow.Properties.ACTION_SETS, new FKList(WorkflowActionSet.class, WorkflowActionSet.Properties.WORKFLOW).deleteOnRemove(true)),
		new ListMapping(Workflow.Properties.TRIGGER_LINKS, new FKList(WorkflowTriggerLink.class, WorkflowTriggerLink.Properties.WORKFLOW).deleteOnRemove(true)),
		new ListMapping(Workflow.Properties.EVENTS, new FKList(WorkflowEvent.class, WorkflowEvent.Properties.WORKFLOW).deleteOnRemove(true)),
		new ListMapping(Workflow.Properties.SALES_ITEM_QUANTITIES, new FKList(WorkflowSalesItemQuantity.class, WorkflowSalesItemQuantity.Properties.WORKFLOW).deleteOnRemove(true))
	};
	
	public WorkflowMap(){
		super("workflow", Workflow.class);
	}
	
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	public ListMapping[] getListMappings(){
		return lists;
	}

	

}
