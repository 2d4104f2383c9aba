/*
 * Restricts a query to rows whose text property starts with a stored prefix; a null or empty
 * prefix disables the restriction.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.AbstractSinglePropertySearchFilter;

/**
 * 
 * The start of a TextProperty must match with any searches
 *
 */
public class PrefixTextSearchFilter extends AbstractSinglePropertySearchFilter
        implements SingleValueQuerySearchFilter
{

    private String searchPrefix;

    public PrefixTextSearchFilter(Property prop) {
        super(prop);
    }

    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()) return query;
        // getSearchString is protected, so a subclass can override it to change the text sent to
        // startsWith.
        return query.startsWith(getProperty(), getSearchString());
    }

    public void setSearchValue(Object obj) {
        // Any object is turned into its toString text, so the Integer 42 becomes the prefix "42";
        // null stays null.
        setSearchValue(obj != null ? obj.toString() : null);
    }
    
    public void setSearchValue(String prefix) {
        searchPrefix = prefix;
    }

    @Override
    public Object getSearchValue() {
        return searchPrefix;
    }

    protected String getSearchString() {
        return searchPrefix;
    }

    @Override
    public void clearSearch() {
        // Clearing stores an empty string rather than null, and hasSearchValue treats both as no
        // search.
        searchPrefix = "";
    }
    
    /**
     * If empty string searching should be disabled
     */
    @Override
    public boolean hasSearchValue() {
        return searchPrefix != null && !searchPrefix.equals("");
    }

    public String toString() {
        return "PrefixFilter["+getProperty()+" starts with "+searchPrefix+"]";
    }
}
