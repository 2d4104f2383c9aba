/*
 * Wraps a ranged query filter so that its between restriction is applied across a path of joined
 * properties. The superclass holds the join path, while start, end, clear and property calls are
 * forwarded to the wrapped filter, which holds the range.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.abstracts.SimpleMultiplePropertySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;

public class RangeJoinSearchFilter<T extends Comparable<T>> extends SimpleMultiplePropertySearchFilter 
    implements IRangedQuerySearchFilter<T>
{
     
    IRangedQuerySearchFilter<T> searchProperty;

    public RangeJoinSearchFilter(Property[] props, IRangedQuerySearchFilter<T> rangedProp) {
        super(props);
        this.searchProperty = rangedProp;
    }
    
    public RangeJoinSearchFilter(IRangedQuerySearchFilter<T> rangedProp, Property ... props) {
        this(props, rangedProp);
    }
    
    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        // Both the join restrictions and the range restriction are skipped unless both bounds are
        // set, so a half-filled range adds no joins to the query.
        if (hasSearchValue()) {
            super.addQueryRestriction(query);
            searchProperty.addQueryRestriction(query);
        }
        return query;
    }

    @Override
    public boolean hasSearchValue() {
        // A range counts only when start and end are both non-null; both are read through the
        // wrapped filter.
        return getStart() != null && getEnd() != null;
    }

    @Override
    public void clearSearch() {
        searchProperty.clearSearch();
    }

    @Override
    public IRangedQuerySearchFilter setEnd(T end) {
        searchProperty.setEnd(end);
        // Returns this wrapper rather than the wrapped filter, so chained setStart and setEnd
        // calls keep going through the wrapper.
        return this;
    }

    @Override
    public IRangedQuerySearchFilter setStart(T start) {
        searchProperty.setStart(start);
        return this;
    }
    
    public T getStart() {
        return searchProperty.getStart();
    }

    @Override
    public T getEnd() {
        return searchProperty.getEnd();
    }
    
    @Override
    public Property getProperty() {
        return searchProperty.getProperty();
    }
    
    public String toString() {
        return "RangeJoinFilter["+getProperty()+" IN "+searchProperty.getStart()+", "+searchProperty.getEnd()+"]";
    }
}
