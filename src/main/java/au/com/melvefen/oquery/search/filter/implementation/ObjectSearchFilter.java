/*
 * Restricts a query to rows whose property equals one search value, comparing persisted objects by
 * their ID rather than by the object itself.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

public class ObjectSearchFilter<T> extends SingleValueSearchFilter<T> 
implements SingleValueQuerySearchFilter<T>{

    public ObjectSearchFilter(Property<T> prop) {
        super(prop);
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        // With no value set the query is returned unchanged, so the filter adds nothing.
        if (!hasSearchValue()) return query;
        Object searchValue = getSearchValue();
        // A PersistentObject that is not yet persistent is passed to equals as the object itself.
        if (searchValue instanceof PersistentObject &&
            ((PersistentObjectI) searchValue).isPersistent())
        {
            // Search by PK instead
            searchValue = ((PersistentObjectI) searchValue).getID();
        }
        return query.equals(getProperty(), searchValue);
    }
    
    public String toString() {
        return "ObjectFilter["+getProperty()+"="+getSearchValue()+"]";
    }
}
