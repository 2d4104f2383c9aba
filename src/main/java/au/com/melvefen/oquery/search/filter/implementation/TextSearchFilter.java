/*
 * Restricts a query on one text property with either a LIKE match or a starts-with match, chosen
 * by the strategy given at construction. A null or empty value disables the restriction.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.AbstractSinglePropertySearchFilter;

public class TextSearchFilter extends AbstractSinglePropertySearchFilter
        implements SingleValueQuerySearchFilter
{

    public enum TextSearchStrategy {Like, StartsWith};
    
    /**
     * Stays Like unless the two-argument constructor gives another strategy; the one-argument
     * constructor passes Like explicitly.
     */
    private TextSearchStrategy strategy = TextSearchStrategy.Like;
    private String searchValue;

    public TextSearchFilter(Property prop) {
        this(prop, TextSearchStrategy.Like);
    }
    
    public TextSearchFilter(Property prop, TextSearchStrategy strategy) {
        super(prop);
        this.strategy = strategy;
    }
    
    
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()) return query;
        // StartsWith maps to query.startsWith; every other strategy, including null, falls back to
        // wherePropertyLike.
        if (TextSearchStrategy.StartsWith.equals(strategy)) {
            return query.startsWith(getProperty(), getSearchString());
        }
        return query.wherePropertyLike(getProperty(), getSearchString());
    }

    public void setSearchValue(Object obj) {
        // Non-string values are stored as their toString text, so the Integer 7 becomes "7".
        setSearchValue(obj != null ? obj.toString() : null);
    }
    
    public void setSearchValue(String prefix) {
        searchValue = prefix;
    }

    @Override
    public Object getSearchValue() {
        return searchValue;
    }

    protected String getSearchString() {
        return searchValue;
    }

    @Override
    public void clearSearch() {
        // Stores an empty string, which hasSearchValue treats the same as null.
        searchValue = "";
    }
    
    /**
     * If empty string searching should be disabled
     */
    @Override
    public boolean hasSearchValue() {
        return searchValue != null && !searchValue.equals("");
    }

    public String toString() {
        return "TextFilter["+getProperty()+" contains "+searchValue+"]";
    }
}
