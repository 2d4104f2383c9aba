package au.com.melvefen.sql.queries;

import java.util.LinkedHashSet;
import java.util.Set;

public class SQLWhere extends Where
{
	private String clause;
	/**
	 * Holds the tables that the condition references, in insertion order and without duplicates.
	 */
	private Set tables = new LinkedHashSet();

	private SQLWhere()
	{
	}
	
	private SQLWhere(SQLColumn left, Operator op)
	{
		// For example, ACCOUNT.ID with IS NULL gives "ACCOUNT.ID IS NULL".
		this.clause = left + " " + op;
		this.tables.add(left.getTable());
	}
	
	private SQLWhere(SQLColumn left, Operator op, SQLColumn right)
	{
		this.clause = left + " " + op + " " + right;
		this.tables.add(left.getTable());
		this.tables.add(right.getTable());
	}

	/**
	 * A Value carries no table, so only the left column's table is recorded.
	 */
	private SQLWhere(SQLColumn left, Operator op, Value right)
	{
		this.clause = left + " " + op + " " + right;
		this.tables.add(left.getTable());
	}
	
	
	
	@Override
	public String toString()
	{
		return this.clause;
	}
	
	public Set getTables()
	{
		// Returns the live set, so changes made by the caller alter this condition's tables.
		return this.tables;			
	}
	

	/**
	 * Create an clause using the format hasIDTable.ID = hasFKTable.FK_hasIDTable
	 * This creates a "join" between two tables based on an primary key-foreign key relation.
	 * @param hasIDTable Table with primary key ID
	 * @param hasFKTable Table with column with foreign key relationship to hasIDTable
	 */
	public static SQLWhere fkLink(String hasIDTable, String hasFKTable)
	{
		// For example, ACCOUNT and ORDER_INFO give "ACCOUNT.ID = ORDER_INFO.FK_ACCOUNT".
		return new SQLWhere(SQLColumn.get(hasIDTable,"ID"), Operator.EQUALS, SQLColumn.get(hasFKTable, "FK_" + hasIDTable));
	}

	/**
	 * Create an clause using the format hasIDTable.ID = hasFKTable.FKCol
	 * This creates a "join" between two tables based on an primary key-foreign key relation.
	 * @param hasIDTable Table with primary key ID
	 * @param hasFKTable Table with column with foreign key relationship to hasIDTable
	 * @param FKCol Column with foreign key relation to hasIDTable
	 */
	public static SQLWhere fkLink(String hasIDTable, String hasFKTable, String FKCol)
	{
		return new SQLWhere(SQLColumn.get(hasIDTable,"ID"), Operator.EQUALS, SQLColumn.get(hasFKTable, FKCol));
	}

	/**
	 * Create the where condition activeTable.system_state = 'ACTIVE'
	 * @param activeTable
	 * @return
	 */
	public static SQLWhere active(String activeTable)
	{
		// The quotes are already part of the text, so Literal.get is used rather than
		// getAddQuotes.
		return new SQLWhere(SQLColumn.get(activeTable, "system_state"), Operator.EQUALS, Literal.get("'ACTIVE'"));
	}
	
	/**
	 * Creates a where condition applying a unary operator to the given column.
	 * @param left
	 * @param op
	 * @return
	 */
	public static SQLWhere get(SQLColumn left, Operator op)
	{
		return new SQLWhere(left, op);
	}
	
	/**
	 * Creates a where condition with bindings.
	 * @param left
	 * @param op
	 * @param right
	 * @return
	 */
	public static SQLWhere get(SQLColumn left, Operator op, SQLColumn right)
	{
		return new SQLWhere(left, op, right);
	}
	
	/**
	 * Creates a where condition with left value bound to the value in the given column and right to the given value.
	 * @param left
	 * @param op
	 * @param right
	 * @return
	 */
	public static SQLWhere get(SQLColumn left, Operator op, Value right)
	{
		return new SQLWhere(left,op, right);
	}

	/**
	 * Creates a where condition with left value bound to the value in the given column and right to a parameter.
	 * @param table
	 * @param col
	 * @return
	 */
	public static SQLWhere equalsParam(String table, String col)
	{
		return new SQLWhere(SQLColumn.get(table, col), Operator.EQUALS, Param.PARAM);
	}
	

	/**
	 * For example, A.X = ? and B.Y = ? give "( A.X = ? OR B.Y = ? )", and both tables are
	 * recorded.
	 */
	public static SQLWhere equalsOrParam(SQLColumn col1, Operator op1, Value val1, SQLColumn col2, Operator op2, Value val2)
	{
		SQLWhere where = new SQLWhere();
		where.clause = "( " + col1.toString() + " " + op1.toString() + " " + val1.toString() + " OR " + col2.toString() + " " + op2.toString() + " " + val2.toString() + " )";
		where.tables.add(col1.getTable());
		where.tables.add(col2.getTable());
		
		return where;
	}

}
