/*
 * Drives a BooleanSearchFilter from a Swing check box. Each click, and each change to the
 * comparison value, negation or deselected behaviour, re-runs sync, which sets the filter's value
 * and not-flag from the box state. The filter is a query restriction or an event list filter
 * chosen by SearchType, or it is passed in directly.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.search.filter.implementation.BooleanQueryFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.SearchFilterI;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.search.filter.implementation.BooleanEventListFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

public class CheckBoxSearchField extends SearchGuiField {

	private final JCheckBox check = new JCheckBox();
	private final BooleanSearchFilter searchProp;// Finds the boolean value
	// of the object in the DB.
	private Object comparisonValue = 1;
	/**
	 * When true, the checked state filters with not set, and the unchecked state filters without
	 * it.
	 */
	boolean invertNot = false;
	private boolean filterWhenOff = true;

	/**
	 * Defaults to a query restriction filter.
	 */
	public CheckBoxSearchField(String searchFieldlabel, PropertiedObject.Property newSearchProp, Action onCheck) {
		this(searchFieldlabel, SearchType.QUERY_RESTRICTION, newSearchProp, onCheck);
	}

	public CheckBoxSearchField(String searchFieldLabel, SearchType type, PropertiedObject.Property newSearchProp, Action onCheck) {
		this(searchFieldLabel, createBooleanSearchFilter(type, newSearchProp), onCheck);
	}

	public CheckBoxSearchField(String searchFieldLabel, BooleanSearchFilter filter, Action onCheck) {
		// No action goes to the superclass. addAction below attaches onCheck to the check box and
		// ignores a null action.
		super(searchFieldLabel, null);
		searchProp = filter;
		sync();
		addAction(onCheck);
		check.setName("chkOnlyUnlinked");
		check.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sync();
			}
		});
	}

	/**
	 * Any type other than the two handled here, including null, throws IllegalArgumentException.
	 */
	private static final BooleanSearchFilter createBooleanSearchFilter(SearchType type, PropertiedObject.Property prop) {
		if (SearchType.QUERY_RESTRICTION.equals(type)) {
			return new BooleanQueryFilter(prop);
		} else if (SearchType.EVENTLIST_FILTER.equals(type)) {
			return new BooleanEventListFilter(prop);
		} else {
			throw new IllegalArgumentException("Unimplemented search type : " + type);
		}
	}

	/**
	 * Example with comparison value 1 and no inversion: a checked box sets not false and value 1.
	 * An unchecked box with filterWhenOff sets not true and value 1. A disabled box, or an
	 * unchecked one without filterWhenOff, sets the value to null.
	 */
	private void sync() {
		if (!isEnabled()) {
			searchProp.setSearchValue(null);
		} else if (check.isSelected()) {
			searchProp.setNot(invertNot);
			searchProp.setSearchValue(comparisonValue);
		} else if (filterWhenOff) {
			searchProp.setNot(!invertNot);
			searchProp.setSearchValue(comparisonValue);
		} else {
			searchProp.setSearchValue(null);
		}
	}

	@Override
	public void addAction(Action action) {
		if (action != null) {
			check.addActionListener(action);
		}
	}

	@Override
	public Component getGuiComponent() {
		return check;
	}

	/**
	 * If this is set to true (the default), this field also filters in the
	 * not-checked state, using the negated comparison. If false, no filter is
	 * applied while the check box is not checked.
	 *
	 * @param filter
	 * @return this object
	 */
	public CheckBoxSearchField filterWhenDeselected(boolean filter) {
		this.filterWhenOff = filter;
		sync();
		return this;
	}

	public CheckBoxSearchField setComparisonValue(Object value) {
		this.comparisonValue = value;
		sync();
		return this;
	}

	@Override
	public SearchFilterI getSearchProperty() {
		return searchProp;
	}

	/**
	 * Negates whatever is passed in to the "setComparisonValue" method.
	 * Default value is: 1.<br />
	 *
	 * @return this object, all ready for shorthand.
	 */
	public CheckBoxSearchField not() {
		// Only ever sets the flag, so a second call does not undo the first.
		this.invertNot = true;
		sync();
		return this;
	}

	@Override
	public void reset() {
		// setSelected fires no ActionEvent, so sync is called here and the onCheck action does not
		// run.
		check.setSelected(false);
		sync();
	}

	@Override
	public void setVisible(boolean visible) {
		getGuiComponent().setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return getGuiComponent().isVisible();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Does not call sync, so the filter shows the new enabled state only after the next sync.
		getGuiComponent().setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return getGuiComponent().isEnabled();
	}

}
