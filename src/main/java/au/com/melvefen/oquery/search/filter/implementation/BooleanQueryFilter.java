/*
 * Writes an equality test between one property and the stored value. The test is negated with
 * not() when the filter is set to not, and the query is returned unchanged when no value is set.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.filter.BooleanSearchFilter;

public class BooleanQueryFilter extends BooleanSearchFilter implements SingleValueQuerySearchFilter {

    
    public BooleanQueryFilter(Property prop) {
        super(prop);
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()){
            return query;
        }
        if (isNot()){
            return query.not().equals(getProperty(), (Object) getSearchValue());
        }else{
            return query.equals(getProperty(), (Object) getSearchValue());
        }
    }
    
    /**
     * Booleans are stored through the inherited setter as 1 or 0, so true is compared as 1 and
     * false as 0.
     */
    public void setSearchValue(boolean value){
        if (value){
            super.setSearchValue(1);
        }else{
            super.setSearchValue(0);
        }
    }
}
