/*
 * Wraps a single-value query filter so that its restriction is applied through a path of joined
 * properties. The superclass holds the join path and adds its restrictions to the query. Every
 * value, property and clear call is forwarded to the wrapped filter, so the wrapper keeps no
 * search state of its own.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.abstracts.SimpleMultiplePropertySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.List;

/**
 * An ObjectJoinFilter must have Property as a related to its superclass with a FK on the master table of this search
 * Class x like table x1 ; x1.FK=x.pk
 * 
 *
 * @param <T> The type of ObjectProperty
 */

public class ObjectJoinSearchFilter<T> extends SimpleMultiplePropertySearchFilter implements SingleValueQuerySearchFilter<T> {

    /**
     * The wrapped filter. It owns the search value and the property that the value is compared
     * against.
     */
    private SingleValueQuerySearchFilter<T> searchProp;

    public ObjectJoinSearchFilter(SingleValueQuerySearchFilter<T> searchProperty,
            Property ... joinPath)
    {
        // Only reorders the arguments into the array-taking constructor.
        this(joinPath, searchProperty);
    }

    public ObjectJoinSearchFilter(Property[] joinPath, SingleValueQuerySearchFilter<T> searchFilter) {
        super(joinPath);
        searchProp = searchFilter;
    }
    
    public void setSearchValue(T value) {
        searchProp.setSearchValue(value);
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        // Join restrictions go onto the query before the wrapped filter adds its own, and the
        // value returned is the wrapped filter's result.
        super.addQueryRestriction(query);
        return searchProp.addQueryRestriction(query);
    }

    @Override
    public void clearSearch() {
        searchProp.clearSearch();
    }

    @Override
    public void setProperty(Property prop) {
        searchProp.setProperty(prop);
    }

    @Override
    public Property getProperty() {
        return searchProp.getProperty();
    }

    @Override
    public boolean hasSearchValue() {
        return searchProp.hasSearchValue();
    }

    @Override
    public T getSearchValue() {
        return searchProp.getSearchValue();
    }
    
    public String toString() {
        return "ObjectJoinFilter["+getProperty()+"="+searchProp.getProperty()+"]";
    }
    
    @Override
    public List<Property> getListOfPropertyJoinPath() {
        return super.getListOfPropertyJoinPath();
    }
}
