package au.com.melvefen.sql.queries;

/**
 * This class represents a fully qualified column with the format table.column eg "ORDER_INFO.ID"
 *
 */
public class SQLColumn extends Column
{
	/**
	 * Both parts are emitted unquoted, so the names must already be valid SQL identifiers.
	 */
	protected String table;
	protected String column;
	
	/**
	 * Create a new SQLColumn with the format tableName.columnName eg ACCOUNT.ID
	 * @param newTable
	 * @param newCol
	 */
	public SQLColumn(String newTable, String newCol) 
	{
		this.table = newTable;
        this.column = newCol;
	}

	/**
	 * Return the column name in the format table.column
	 */
	public String toString()
	{
		// For example, table ORDER_INFO and column ID give ORDER_INFO.ID.
		return this.table + "." + this.column;
	}
	
	public String getColumn()
	{
		return this.column;
	}
	public String getTable()
	{
		return this.table;
	}
	
	public static SQLColumn get(String table, String col)
	{
		return new SQLColumn(table, col);
	}
}
