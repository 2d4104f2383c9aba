/*
 * Equality filter on one value read through a property accessor. A null search value lets every
 * item through; otherwise an item passes only when the resolved value equals the search value.
 * setSearchValue fires the matcher editor, but clearSearch only nulls the value and fires nothing.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.EventListFilter;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

public class PropertyEventListFilter implements ISingleValueSearchFilter, EventListFilter {

	private PropertyAccessor accessor;
	private Object value;
	private ChangeableMatcherEditor matcherEditor;

	public PropertyEventListFilter(PropertyAccessor propertyAccessor) {
		this.accessor = propertyAccessor;
		this.matcherEditor = new ChangeableMatcherEditor(this);
	}

	public boolean matches(Object item) {
		// With no search value the filter passes everything.
		if (value == null)
			return true;

		Object resolution = accessor.resolveValue(item);
		// Equality is tested from the resolved value's side, so its own equals method decides, and
		// a null resolution never matches.
		return resolution != null && resolution.equals(value);
	}

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor) {
		compositeEditor.getMatcherEditors().add(matcherEditor);
	}

	public MatcherEditor getMatcherEditor() {
		return matcherEditor;
	}

	public boolean hasSearchValue() {
		return value != null;
	}

	public void clearSearch() {
		value = null;
	}

	public PropertiedObject.Property getProperty() {
		return accessor.getProperty();
	}

	/**
	 * Intentionally empty; the property is always the accessor's.
	 */
	public void setProperty(PropertiedObject.Property prop) {

	}

	public void setSearchValue(Object value) {
		this.value = value;
		// The editor is assigned in the constructor, so this check only matters if the method runs
		// before construction ends.
		if (matcherEditor != null) {
			matcherEditor.matcherChanged();
		}
	}

	public Object getSearchValue() {
		return value;
	}

}
