/*
 * Checks which table group holds the table behind a workflow's account. A table account gives its
 * table directly, and a bar tab account gives its logical table. Any other account, or a missing
 * table, makes the condition fail. An unset group on the condition stands for "in no table group",
 * so it matches only tables whose own group is null. The group is held in a persistence Reference.
 * Copies carry it over, and copyNoID also copies the negation flag.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;

public class WorkflowTableGroupCondition extends WorkflowCondition {

	public static class Props extends WorkflowCondition.Props{
		public PropertiedObject.Property<TableGroup> TABLE_GROUP;
	}
	public final static Props Properties = new Props();

	private Reference<TableGroup> tableGroup = createReference(Properties.TABLE_GROUP);

	/**
	 * Leaves the action set reference unset; the other constructor binds one.
	 */
	@Deprecated
	public WorkflowTableGroupCondition() {
	}
	
	public WorkflowTableGroupCondition(WorkflowActionSet parent) {
		super(parent);
	}

	public void setTableGroup(TableGroup yourGroup) {
		this.tableGroup.set(yourGroup);
	}
	public TableGroup getTableGroup() {
		return tableGroup.get();
	}

	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.TableGroup;
	}

	@Override
	protected boolean isConditionMet(Workflow parent) {
		// Does this Workflow relate to a logical table?
		Account account = parent.getAccount();
		// A null account fails both instanceof tests, so table stays null and the result is false
		// before negation.
		LogicalTable table = null;
		if (account instanceof TableAccount){
			table=((TableAccount)account).getTable();
		}else if(account instanceof BarTabAccount){
			table=((BarTabAccount)account).getLogicalTable();
		}
		// There is no table
		if (table == null)
			return false;
		// Is the table's table-group the same as the condition's?
		if( this.tableGroup.isNull()) // "null" table-group for the condition actually means "not in any table group"
			return table.getTableGroup() == null;
		else
			return this.tableGroup.get().equals( table.getTableGroup() );
	}

	@Override
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		// The negation flag is not copied here; generateCondition applies it afterwards.
		WorkflowTableGroupCondition newCond = new WorkflowTableGroupCondition(parent);
		newCond.setTableGroup( this.getTableGroup() );
		return newCond;
	}

	@Override
	protected String verbaliseCondition() {
		// Example: not negated with a group labelled "Patio" gives "Account's table belongs to
		// Patio"; with no group the text ends "No Group".
		StringBuilder SB = new StringBuilder("Account's table ");
		if (this.isLogicalNot()) {
			SB.append("does not belong to ");
		}else
			SB.append("belongs to ");
		SB.append((this.getTableGroup()==null)?"No Group":this.getTableGroup().getLabel());
		return SB.toString();
	}

	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		WorkflowTableGroupCondition newCondition = new WorkflowTableGroupCondition(newActionSet);
		newCondition.setTableGroup(this.getTableGroup());
		newCondition.setLogicalNot(this.isLogicalNot());
		return newCondition;
	}
}
