/*
 * Adds a localised blank choice to a multi-option filter. When the blank is selected, rows with a
 * null source match, optionally ORed with an IN test on the other selected options. Otherwise the
 * inherited restriction applies.
 */
package melvefen.database.filters;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.sales.Account;
import melvefen.internationalization.Internationalization;

public class MultiOptionWithBlankOptionSearchFilter extends MultiOptionSearchFilter
{
	/**
	 * The blank entry is matched by equality with this localised label, so an option must carry
	 * exactly this text to count as blank.
	 */
	private final String BLANK_OPTION = Internationalization.getLiteralFor("BLANK_OPTION");

	public MultiOptionWithBlankOptionSearchFilter(PropertiedObject.Property searchProperty)
	{
		super(searchProperty);
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query)
	{
		List selectes = getSelectedOptions();
		if (selectes.contains(BLANK_OPTION))
		{
			query.group();
			query.isNull(Account.Properties.SOURCE);
			// If the blank label is the only selection, the group holds just the null test.
			if (selectes.size() > 1)
			{
				query.or();
				List<String> selectOptions = new ArrayList<>(selectes);
				// Only the first matching label is removed, so a selection of blank, A and B
				// yields IN (A, B).
				selectOptions.remove(BLANK_OPTION);
				query.wherePropertyIn(this.getProperty(), new ArrayList(selectOptions));
			}
			query.endGroup();

			return query;
		}
		return super.addQueryRestriction(query);
	}
}
