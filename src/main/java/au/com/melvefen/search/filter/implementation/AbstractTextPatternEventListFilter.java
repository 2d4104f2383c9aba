/*
 * Base for case-insensitive text filters on one property. A search value is trimmed and
 * lowercased, and blank input is stored as null; every change fires the matcher editor so the
 * filtered lists recompute. matches(Object) reads the property from the item and hands both
 * strings to the subclass's two-argument matches.
 */
package au.com.melvefen.search.filter.implementation;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.gui.actions.BasicAction;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;
import au.com.melvefen.search.filter.EventListFilter;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public abstract class AbstractTextPatternEventListFilter extends SingleValueSearchFilter implements EventListFilter {
	private ChangeableMatcherEditor myMatcherEditor;
	
	public Action getRefreshAction() {
		return new BasicAction() {
			public void actionPerformed(ActionEvent e) {
				myMatcherEditor.matcherChanged();
			}
		};
	}

	public AbstractTextPatternEventListFilter(PropertiedObject.Property prop) {
		super(prop);
		// This runs while myMatcherEditor is still null, so the null check in setSearchValue skips
		// firing until the editor exists.
		setSearchValue(null);
		myMatcherEditor = new ChangeableMatcherEditor(this);
	}

	public void setSearchValue(Object value) {
		Object toSet = value;
		// Blank or whitespace-only input becomes null; otherwise "  Foo " is stored as "foo".
		if (toSet == null || String.valueOf(toSet).trim().length() == 0) {
			toSet = null;
		} else {
			toSet = String.valueOf(toSet).trim().toLowerCase();
		}
		super.setSearchValue(toSet);
		if (myMatcherEditor != null) {
			myMatcherEditor.matcherChanged();
		}
	}

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor) {
		compositeEditor.getMatcherEditors().add(myMatcherEditor);
	}
	
	public MatcherEditor getMatcherEditor() {
		return myMatcherEditor;
	}

	public abstract boolean matches(String property, String value);

	public boolean matches(Object item) {
		if (hasSearchValue()) {
			Object property = PropertiedObject.PropsHelper.getPropertyValue((PropertiedObject)item, getProperty());
			if (property != null) {
				Object value = getSearchValue();
				// The stored value is already lowercased, so only the item's property text needs
				// lowercasing here.
				return matches(String.valueOf(property).toLowerCase(), String.valueOf(value));
			}
			// While a search value is set, an item whose property is null never matches.
			return false;
		}
		return true;
	}
}
