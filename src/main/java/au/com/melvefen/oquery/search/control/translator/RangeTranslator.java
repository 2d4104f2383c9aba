/*
 * Translates a range of a lower and an upper bound by translating each bound with a sub translator
 * and joining them with ":". Options come from the sub translator, and the format repeats the sub
 * format, e.g. "Date:Date".
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.oquery.search.control.SearchValueTranslator;

import java.util.ArrayList;
import java.util.List;

import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public class RangeTranslator implements SearchValueTranslator
{
	private SearchValueTranslator translator;
	private final String SEPARATOR = ":";

	public RangeTranslator(SearchValueTranslator yourTranslator)
	{
		translator = yourTranslator;
	}

	@Override
	@SuppressWarnings("unchecked")
	public String toDBString(final Object value)
	{
		if (value != null)
		{
			StringBuilder SB = new StringBuilder();
			List values = (List) value;
			// An empty list gives null; otherwise elements 0 and 1 are written, so [1, 5] becomes
			// "1:5".
			if (!values.isEmpty())
			{
				SB.append(translator.toDBString(values.get(0))).append(SEPARATOR).append(translator.toDBString(values.get(1)));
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
			// String.split drops trailing empty parts, so "3:" yields one part while ":3" yields
			// two, the first empty.
			final String[] splits = string.split(SEPARATOR);
			if (splits.length == 2)
			{
				List values = new ArrayList();
				values.add(translator.toSearchValue(splits[0]));
				values.add(translator.toSearchValue(splits[1]));
				return values;
			}
			else if (splits.length == 1)
			{
				// A single value is used for both bounds, so "7" becomes [7, 7].
				List values = new ArrayList();
				values.add(translator.toSearchValue(splits[0]));
				values.add(translator.toSearchValue(splits[0]));
				return values;
			}
			else
			{
				// Three or more parts, such as "1:2:3", give null.
				return null;
			}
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
		return translator.getFormat() + ":" + translator.getFormat();
	}

	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		return translator.getOptions();
	}
}
