package au.com.melvefen.search.searchfield;

import au.com.melvefen.search.SearchFilterI;

/**
 * Represents a field that can be added to a search form. It provides a basic interface that can be used by a SearchFormI to place
 * the field on a gui (along with other fields) and a SearchFilterI so generate the appropriate search query.
 */
public interface SearchFieldI {

    /**
     * @return the String label associated with the field.
     */
    public abstract String getLabel();

    /**
     * Resets the value of the field. This should be used to set the field back to an initial state.
     */
    public abstract void reset();

    /**
     * @return the SearchFilterI associated with the field that will be queried on when a search value changes.
     */
    public abstract SearchFilterI getSearchProperty();

    /**
     * Visibility and enabled state apply to the field's GUI component.
     */
    public abstract void setVisible(boolean visible);

    public abstract boolean isVisible();

    /**
     * In CheckBoxSearchField, the enabled state affects the search value only at its next sync,
     * not during this call.
     */
    public abstract void setEnabled(boolean enabled);

    public abstract boolean isEnabled();

}
