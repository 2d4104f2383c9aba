/*
 * Fires when the label of the table behind the context's account matches one of the names listed
 * in the tableName spec, ignoring case. The spec is comma-separated, and each entry may expand to
 * several names through a numeric range or a set. An empty spec instead matches accounts whose
 * table is missing or has no label.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;

public class TableNameTrigger extends AbstractTrigger {

	public static final Types TYPE = Types.TABLE_NAME_TYPE;
	
	public static class Props extends AbstractTrigger.Props {
		public PropertiedObject.Property<String> TABLE_NAME;
	}
	public static final Props Properties = new Props();
	
	private String tableName;
	
	public TableNameTrigger() {
		super(TYPE);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * An entry is a name, then an optional [start-end] range, then an optional [n n ...] set of at
	 * least two numbers. "Bar[1-3]" gives Bar1, Bar2 and Bar3, and "Deck[2 5]" gives Deck2 and
	 * Deck5. A single bracketed number such as "Deck[7]" fits neither group, so only "Deck" is
	 * added.
	 */
	private static final Pattern tableNamePattern = Pattern.compile("([^\\[\\]]*)(\\[(\\d+-\\d+)\\])?(\\[((\\d+ )+\\d+)\\])?",Pattern.CASE_INSENSITIVE);

	@Override
	protected boolean active(TriggerActivationContext context) {
		// The name set is built again on every check from the current spec.
		Set<String> fullTableNameSet = retrieveFullTableNameSet();
		
		Account account = context.getAccount();
		if(account != null) {
			// find the account's table so its label can be matched against the trigger's table names
			LogicalTable table  = null;
			if(account instanceof TableAccount)
				table = ((TableAccount)account).getTable();
			else if(account instanceof BarTabAccount)
				table = ((BarTabAccount)account).getLogicalTable();
			// With a non-empty spec, an account with no table cannot match, and the label must
			// equal one expanded name exactly, apart from case.
			if( tableName != null && !tableName.isEmpty() ) {
				if(table == null)
					return false;
				for(String name : fullTableNameSet ){
					if(name.equalsIgnoreCase(table.getLabel()))
						return true;
				}
			} else{
				// With an empty spec, only accounts without a table, or with a null or empty
				// label, match.
				if(table == null)
					return true;
				else if( table.getLabel() == null )
					return true;
				else if( table.getLabel().isEmpty() )
					return true;
			}
		}
		return false;
	}

	public Set<String> retrieveFullTableNameSet()
	{
		Set<String> tableNameList = new HashSet<String>();
		if( tableName != null && !tableName.isEmpty() )
		{
			String[] tableNameArr = tableName.split(",");
			for( String s : tableNameArr )
			{
				// Trimming lets entries be written as "A, B" with spaces after commas.
				s = s.trim();
				Matcher matcher = tableNamePattern.matcher(s);
				if( matcher.find() )
				{
					String name 	= matcher.group(1);
					String range 	= matcher.group(3);
					String set 		= matcher.group(5);
					if( range != null )
					{
						String[] nums = range.split("-");
						int start = Integer.parseInt(nums[0]);
						int end = Integer.parseInt(nums[1]);
						// The range is inclusive, and a start above the end adds nothing. The
						// parsed numbers lose leading zeros, so "T[01-02]" gives T1 and T2.
						for( int i = start ; i <= end ; i++ )
							tableNameList.add(name+i);
					}
					else if( set != null )
					{
						String[] nums = set.split(" ");
						for( String num : nums ) {
							int n = Integer.parseInt(num);
							tableNameList.add(name + n);
						}
					} else
					{
						tableNameList.add(name);
					}
				}
			}
			return tableNameList;
		}
		// An empty or null spec returns an empty set.
		return tableNameList;
	}
}
