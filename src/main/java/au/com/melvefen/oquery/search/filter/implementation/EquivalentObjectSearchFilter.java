package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.abstracts.AbstractMultiplePropertySearchFilter;

import org.apache.commons.collections.iterators.ArrayIterator;

/**
 * This search filter runs the same search on multiple objects joined with an or.
 *
 * This filter works off a collection of Properties query filter tells it to filter on ie:<br>
 * <code>
 * [People1,People2,People3]
 * </code>
 *
 * Given a property that need to be filtered on like the People.firstName, it would apply that
 * property filter to each of the PropertyStrings in the collection and
 * <code>
 * "where people1.firstName = X OR people2.firstName = X OR people3.firstName = X"
 * </code>
 *
 *
 */
public class EquivalentObjectSearchFilter extends AbstractMultiplePropertySearchFilter implements QuerySearchFilter {

	/**
	 * This one filter is shared by every path; its property is swapped for each path as the query
	 * is built.
	 */
	private SingleValueQuerySearchFilter searchProperty;

	/**
	 * Equivalent Object search filter
	 * @param equivProps property objects(paths) that contain equivalent data
	 * @param property property of the path objects to use in the filter
	 */
	public EquivalentObjectSearchFilter(PropertiedObject.Property[] equivProps, SingleValueQuerySearchFilter property) {
		super(equivProps);
		searchProperty = property;
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		// if there are no properties
		if(getPropertyJoinPath().length == 0)
			return query;
		if(!hasSearchValue())
			return query;

		// Brackets the OR chain so it joins the rest of the query as one condition, not as loose
		// ORs.
		query.group();

		ArrayIterator it = new ArrayIterator(getPropertyJoinPath());
		while(it.hasNext()){
			PropertiedObject.Property currentProp = (PropertiedObject.Property)it.next();
			// Changes the shared filter in place, so after the loop it is left pointing at the
			// last path.
			searchProperty.setProperty(currentProp);
			searchProperty.addQueryRestriction(query);
			// OR goes only between terms, never after the last one.
			if(it.hasNext())
				query.or();
		}

		query.endGroup();
		return query;
	}

	public void setObject(Object value) {
		searchProperty.setSearchValue(value);
	}

	@Override
	public void clearSearch() {
 		searchProperty.clearSearch();
	}

	@Override
	public boolean hasSearchValue() {
		return this.searchProperty.hasSearchValue();
	}

	@Override
	public String toString() {
		return "EquivalentFilter[" + getProperty() + "]";
	}
}
