/*
 * Translates integers: unparsable text reads back as null, while "<Any>" or null reads back as 0.
 */
package au.com.melvefen.oquery.search.control.translator;

public class IntegerTranslator extends AbstractSearchValueTranslator
{
	@Override
	protected Integer translateNonNullString(final String string)
	{
		try
		{
			// Text such as "12a" or "" throws NumberFormatException and so gives null.
			return Integer.parseInt(string);
		}
		catch (final NumberFormatException e)
		{
			return null;
		}
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		return value.toString();
	}

	@Override
	protected Integer getDefaultValue()
	{
		return 0;
	}

	@Override
	public String getFormat()
	{
		return "Integer";
	}
}
