/*
 * Base for translators that map a search value to its stored text and back, with null on one side
 * and the "<Any>" marker on the other; subclasses supply only the non-null conversions and the
 * value that "<Any>" reads back as.
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.oquery.search.control.SearchValueTranslator;

import java.util.List;

import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public abstract class AbstractSearchValueTranslator implements SearchValueTranslator
{
	public static final String ANY = "<Any>";

	public String toDBString(final Object value)
	{
		if (value == null)
		{
			return ANY;
		}
		else
		{
			return translateNonNullValue(value);
		}
	}

	public Object toSearchValue(final String string)
	{
		// Reading back "<Any>" or null gives getDefaultValue(), which need not be null, so null
		// stored as "<Any>" can return as false or 0.
		if (string == null || ANY.equals(string))
		{
			return getDefaultValue();
		}
		else
		{
			return translateNonNullString(string);
		}
	}
	
	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		// Null means there is no fixed choice list; subclasses that have one override this.
		return null;
	}

	protected abstract Object translateNonNullString(final String string);

	protected abstract String translateNonNullValue(final Object value);

	protected abstract Object getDefaultValue();
}
