package au.com.melvefen.sql.queries;

/**
 * A parameter in a SQL Query that is replaced with an object during execution
 *
 */
public class Param extends Value
{
	/**
	 * Placeholder used wherever a bound value is needed; the constructor is private, so this is
	 * the way to get one.
	 */
	public static final Param PARAM = new Param();
	
	private Param()
	{
		
	}
	
	public String toString()
	{
		// Renders as the prepared statement placeholder.
		return "?";
	}
}
