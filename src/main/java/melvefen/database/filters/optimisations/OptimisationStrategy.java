/*
 * Contract for adding a date-range restriction on a property to a query and returning that query
 * for chaining; the shown caller passes bounds in ascending order.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

public interface OptimisationStrategy
{
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType);
}
