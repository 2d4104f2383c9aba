/*
 * Translates booleans: the stored text is "true" or "false", and "<Any>" or null reads back as
 * false.
 */
package au.com.melvefen.oquery.search.control.translator;

public class BooleanTranslator extends AbstractSearchValueTranslator
{
	@Override
	protected Object translateNonNullString(final String string)
	{
		return Boolean.parseBoolean(string);
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		// Only Boolean.TRUE yields "true"; any other object, even the string "true", yields
		// "false".
		return Boolean.TRUE.equals(value) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
	}

	@Override
	protected Object getDefaultValue()
	{
		return Boolean.FALSE;
	}

	@Override
	public String getFormat()
	{
		return "Boolean";
	}
}
