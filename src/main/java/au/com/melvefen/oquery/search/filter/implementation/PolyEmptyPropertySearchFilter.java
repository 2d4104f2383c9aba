/*
 * Matches rows where a property is null or an empty string, using the per-property hook of the
 * poly-property superclass. The Boolean value only switches the filter on or off.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.abstracts.AbstractPolyPropertySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;

public class PolyEmptyPropertySearchFilter extends
                                   AbstractPolyPropertySearchFilter<Boolean>
{

    Boolean searchValue;
    
    public PolyEmptyPropertySearchFilter(Property[] props) {
        super(props);
    }

    @Override
    protected ObjectQuery appendRepeatedQuery(ObjectQuery query,
            Property prop) {
        // Adds isNull OR isStringEmpty for one property; the search value is not read here.
        query.isNull(prop);
        query.or();
        query.isStringEmpty(prop);
        return query;
    }

    @Override
    public void setSearchValue(Boolean value) {
        searchValue = value;
    }

    @Override
    public Boolean getSearchValue() {
        return searchValue;
    }

    @Override
    public boolean hasSearchValue() {
        // Only Boolean.TRUE counts as a search; null and FALSE both leave the filter inactive.
        return getSearchValue() != null && getSearchValue();
    }

    @Override
    public void clearSearch() {
        searchValue = null;
    }
    
    
    
}
