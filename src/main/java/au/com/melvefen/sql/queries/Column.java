package au.com.melvefen.sql.queries;

/**
 * This class represents a table column in SQL Query, which is anything with the format table.column in a query.
 * It is abstract because some libraries do not allow you to fully qualify columns.
 *
 */
public abstract class Column extends SQLElement
{
	
}
