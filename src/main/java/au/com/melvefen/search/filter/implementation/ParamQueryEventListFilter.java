/*
 * Filter that runs a persistence query and keeps only items whose Long id is among the query's
 * results. setSearchValue turns its argument into query parameters, runs the query at once, and
 * stores the first column of each row as the allowed ids before firing the matcher editor; matches
 * then only looks ids up in that set. setPersistence must be called before any non-null search
 * value is set.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.EventListFilter;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

import java.util.HashSet;
import java.util.Set;

public class ParamQueryEventListFilter implements ISingleValueSearchFilter, EventListFilter {

	private ChangeableMatcherEditor myMatcherEditor;
	private ObjectQuery query;
	private Object[] params;
	private PropertyAccessor<Long> accessor;
	/**
	 * Null means no restriction: matches lets every item through.
	 */
	private Set<Long> results;
	private PersistenceDelegate persistence;

	public ParamQueryEventListFilter(PropertyAccessor<Long> accessor, ObjectQuery yourQuery, Object... initialParams) {
		myMatcherEditor = new ChangeableMatcherEditor(this);
		this.accessor = accessor;
		this.query = yourQuery;
		this.params = initialParams;
	}

	public void setPersistence(PersistenceDelegate persistence) {
		this.persistence = persistence;
	}

	public boolean hasSearchValue() {
		return params != null && true;
	}

	public void clearSearch() {
		// Only params is reset here; results keeps its last set and no change is fired, so matches
		// goes on filtering by the old results until setSearchValue is called.
		params = null;
	}

	public PropertiedObject.Property getProperty() {
		return accessor.getProperty();
	}

	/**
	 * Intentionally empty; the property always comes from the accessor.
	 */
	public void setProperty(PropertiedObject.Property prop) {

	}

	public boolean matches(Object item) {
		Long id = accessor.resolveValue(item);
		// A null id matches only when there is no result set, because it cannot have come from the
		// Long column read below.
		return results == null || results.contains(id);
	}

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor) {
		compositeEditor.getMatcherEditors().add(myMatcherEditor);
	}

	public MatcherEditor getMatcherEditor() {
		return myMatcherEditor;
	}

	/**
	 * An array is used as the full parameter list, a persistent object is replaced by its ID, and
	 * any other value becomes a single parameter.
	 */
	public void setSearchValue(Object value) {
		if (value == null) {
			params = null;
		} else if (value instanceof Object[]) {
			params = (Object[]) value;				
		} else if (value instanceof PersistentObject) {
			params = new Object[]{((PersistentObject)value).getID()};
		} else {
			params = new Object[]{value};
		}
		results = null;
		if (params != null) {
			results = new HashSet<Long>();
			// Each row's first column must hold a Long, or the cast below throws.
			Object[][] rows = persistence.executeQuery(query.toString(), params);
			for (Object[] nextRow : rows) {
				results.add((Long)nextRow[0]);
			}
		}
		if (myMatcherEditor != null) {
			myMatcherEditor.matcherChanged();
		}
	}

	public Object getSearchValue() {
		return params;
	}

}
