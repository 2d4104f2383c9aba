/*
 * Holds a ranged Date search filter for a form field. The filter is fixed at construction and
 * returned by getSearchProperty, while subclasses supply the GUI component.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.IRangedSearchFilter;

import java.util.Date;

import javax.swing.Action;

public abstract class AbstractDateRangeSearchField extends SearchGuiField {
    private final IRangedSearchFilter<Date> searchProperty;

    public AbstractDateRangeSearchField(String searchFieldLabel, IRangedSearchFilter<Date> searchProp, Action refreshAction) {
        super(searchFieldLabel, refreshAction);
        searchProperty = searchProp;
    }

    public IRangedSearchFilter<Date> getSearchProperty() {
        return searchProperty;
    }
}
