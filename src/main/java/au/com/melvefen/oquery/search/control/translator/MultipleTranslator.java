/*
 * Translates a list of values by running each element through a sub translator and joining the
 * results with ":", and splits such text back into a list the same way. Options come unchanged
 * from the sub translator, and the format is the sub format followed by ":n", e.g. "Integer:n".
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.oquery.search.control.SearchValueTranslator;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public class MultipleTranslator implements SearchValueTranslator
{
	private SearchValueTranslator translator;
	private static final String SEPARATOR = ":";

	public MultipleTranslator(SearchValueTranslator subTranslator)
	{
		translator = subTranslator;
	}

	@Override
	public String toDBString(final Object value)
	{
		if (value != null)
		{
			StringBuilder SB = new StringBuilder();
			// The value must be a List; each element, null included, goes through the sub
			// translator, and a separator follows every element, so [1, 2] becomes "1:2:".
			List values = (List) value;
			for (final Object nextValue : values)
			{
				SB.append(translator.toDBString(nextValue));
				SB.append(SEPARATOR);
			}
			// An empty list leaves the builder empty and yields null rather than an empty string.
			if (SB.length() > 0)
			{
				return SB.toString();
			}
		}
		return null;
	}

	@Override
	public Object toSearchValue(final String string)
	{
		if (string != null && !string.trim().isEmpty())
		{
			final List<String> splits = StringUtils.splitToList(string, SEPARATOR);

			final List<Object> toReturn = new ArrayList<>();

			for (String value : splits)
			{
				final Object resolved = translator.toSearchValue(value);
				// Parts the sub translator resolves to null are dropped, and if none remain the
				// result is null, not an empty list.
				if (resolved != null)
				{
					toReturn.add(resolved);
				}
			}
			return toReturn.size() > 0 ? toReturn : null;
		}
		return null;
	}

	public SearchValueTranslator getSubTranslator()
	{
		return translator;
	}

	@Override
	public String getFormat()
	{
		return translator.getFormat() + ":" + "n";
	}

	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		return translator.getOptions();
	}
}
