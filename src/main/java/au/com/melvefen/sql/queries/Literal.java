/*
 * Holds SQL text as a Value, emitted unchanged by toString.
 */
package au.com.melvefen.sql.queries;

public class Literal extends Value
{
	private String value;
	
	private Literal(String newValue)
	{
		this.value = newValue;
	}
	
	public String toString()
	{
		return this.value;
	}
	
	public static Literal get(String val)
	{
		return new Literal(val);
	}
	
	public static Literal getAddQuotes(String val)
	{
		// Example: getAddQuotes("abc") renders as 'abc'.
		return new Literal('\'' + val + '\'');
	}
}
