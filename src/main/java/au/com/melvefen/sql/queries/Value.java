package au.com.melvefen.sql.queries;

/**
 * A value that is included in a SQL query.
 * This class is abstract because these values may be parameters, columns or literals.
 * 
 *
 */
public abstract class Value extends SQLElement 
{
	
}
