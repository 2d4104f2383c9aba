/*
 * Filter on whether one property of an item is null. While a search value is held, the negation
 * flag picks the side: with the flag unset only null properties pass, and with it set only
 * non-null ones pass. Without a search value every item passes. Each value change fires the
 * matcher editor.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.search.filter.EventListFilter;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

public class NullValueEventListFilter extends BooleanSearchFilter implements EventListFilter {

	private ChangeableMatcherEditor editor;

	public NullValueEventListFilter(PropertiedObject.Property prop) {
		super(prop);
		editor = new ChangeableMatcherEditor(this);
	}

	/**
	 * The search value only switches the test on; the null check itself is chosen by isNot, not by
	 * the value.
	 */
	public void setSearchValue(Object value) {
		super.setSearchValue(value);
		if (editor != null) {
			editor.matcherChanged();
		}
	}

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor) {
		compositeEditor.getMatcherEditors().add(editor);
	}

	public MatcherEditor getMatcherEditor() {
		return editor;
	}

	public boolean matches(Object item) {
		if (hasSearchValue()) {
			Object value = ((PersistentObject) item).getPropertyValue(getProperty());
			if (isNot()) {
				return value != null;
			} else {
				return value == null;
			}
		}

		return true;
	}
}
