/*
 * Boolean filter that, while it holds a search value, compares one property of each item with that
 * value, flipped by the negation flag; each change of value fires its matcher editor.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.search.filter.EventListFilter;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

public class BooleanEventListFilter extends BooleanSearchFilter implements EventListFilter{
	
	private ChangeableMatcherEditor myMatcherEditor;
	
	public BooleanEventListFilter(PropertiedObject.Property prop) {
		super(prop);
		// Created after the superclass constructor, so setSearchValue calls that run before this
		// assignment find a null editor and fire nothing.
		myMatcherEditor = new ChangeableMatcherEditor(this);
	}

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor) {
		compositeEditor.getMatcherEditors().add(myMatcherEditor);
	}
	
	public MatcherEditor getMatcherEditor() {
		return myMatcherEditor;
	}
	
	public void setSearchValue(Object value) {
		super.setSearchValue(value);
		if (myMatcherEditor != null) {
			myMatcherEditor.matcherChanged();
		}
	}
	
	public boolean matches(Object item) {
		if (hasSearchValue()) {
			Object property = ((PersistentObject) item).getPropertyValue(getProperty());
			Object value = getSearchValue();
			if (value != null) {
				// XOR with the flag inverts the result: value TRUE with property TRUE gives true
				// when not is false, and false when not is true.
				return value.equals(property) ^ isNot();
			} else {
				// A null search value matches only items whose property is null, and the negation
				// flag is not applied in this case.
				return (property == null);
			}
		}
		return true;
	}	
	

}
