/*
 * Fallback strategy that adds only the requested between on the property, using the caller's date
 * type and no trading-day restriction.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

public class NoOptimisation implements OptimisationStrategy
{
	@Override
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType)
	{
		return query.wherePropertyBetween(property, start, end, dateType);
	}
}
