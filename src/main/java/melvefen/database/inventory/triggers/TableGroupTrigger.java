/*
 * Fires based on the table group of the table behind the context's account. A table account gives
 * its table, and a bar tab account gives its logical table. With no group configured, the trigger
 * matches accounts that have no table, or whose table has no group. Otherwise, the account's table
 * must belong to the configured group.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.TableGroup;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TableGroupTrigger")
@AccessType("property")
public class TableGroupTrigger extends AbstractTrigger {
	
	public static final Types TYPE = Types.TABLE_GROUP_TYPE;
	
	public static class Props extends AbstractTrigger.Props {
		public PropertiedObject.Property<TableGroup> TABLE_GROUP;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Backs the many-to-one getter and setter, and its isNull check picks which rule active()
	 * applies.
	 */
	private Reference<TableGroup> tableGroup = createReference(Properties.TABLE_GROUP);
	
	public TableGroupTrigger() {
		super(TYPE);
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_table_group")
	public TableGroup getTableGroup() {return tableGroup.get();}
	public void setTableGroup(TableGroup group) {tableGroup.set(group);}

	@Override
	protected boolean active(TriggerActivationContext context) {
		Account account = context.getAccount();
		if(account != null) 
		{
			// Any other account type leaves the table null.
			LogicalTable table = null;
			if(account instanceof TableAccount)
				table = ((TableAccount)account).getTable();
			else if(account instanceof BarTabAccount)
				table = ((BarTabAccount)account).getLogicalTable();
			
			// No configured group works as "ungrouped only": an account with no table, or with a
			// table whose group is null, matches.
			if (tableGroup.isNull() )
				return table == null || table.getTableGroup() == null;
			else if( table == null )
				return false;
			else
				return tableGroup.get().equals(table.getTableGroup());
		}
		// A context without an account never fires.
		return false;
	}

}
