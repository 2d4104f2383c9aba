/*
 * Presents a ranged query filter as a single-value filter. Clearing, property access, the
 * has-value check and the query restriction are all forwarded to the wrapped ranged filter.
 * Subclasses reach that filter through getRangedSearchProperty.
 */
package au.com.melvefen.oquery.search.filter.abstracts;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.ISingleValueSearchFilter;

/**
 * Single value search filter that delegates to a ranged query search filter.
 * 
 * @param <T>
 *            type of the value being searched
 */
public abstract class SingleValueSearchAdapter<T extends Comparable<T>> implements ISingleValueSearchFilter<T> {

    private final IRangedQuerySearchFilter<T> rangedSearch;

    /**
     * There is no null check here, so a null argument only surfaces as a NullPointerException on
     * the first forwarded call.
     */
    protected SingleValueSearchAdapter(IRangedQuerySearchFilter<T> rangedSearchProp) {
        this.rangedSearch = rangedSearchProp;
    }

    public void clearSearch() {
        rangedSearch.clearSearch();
    }

    public Property getProperty() {
        return rangedSearch.getProperty();
    }

    public boolean hasSearchValue() {
        return rangedSearch.hasSearchValue();
    }

    protected IRangedQuerySearchFilter<T> getRangedSearchProperty() {
        return rangedSearch;
    }

    /**
     * Adds no restriction of its own; the query receives exactly what the ranged filter writes.
     */
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        return this.rangedSearch.addQueryRestriction(query);
    }

    public void setProperty(Property prop) {
        rangedSearch.setProperty(prop);
    }
}
