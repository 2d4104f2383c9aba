/*
 * Adds a between restriction on one property using the start and end bounds kept by the range
 * superclass. It uses a HAVING clause on an alias when one is set and a WHERE clause otherwise,
 * and Date bounds also carry the SQL date type.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.abstracts.RangeSearchFilter;

import java.util.Date;

public class RangeQuerySearchFilter<T extends Comparable<T>> extends RangeSearchFilter<T> 
implements IRangedQuerySearchFilter<T>{

    public RangeQuerySearchFilter(Property prop) {
        super(prop);
    }
    
    public RangeQuerySearchFilter(Property prop, SQLDateType type) {
        super(prop);
        // datetype is an inherited field; only this constructor sets it here.
        this.datetype = type;
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) 
    {
        if (!hasSearchValue()) return query;

        Object start = startRange;
        Object end = endRange;
        // Reversed bounds are swapped: start 10 and end 3 give a query between 3 and 10.
        if (startRange.compareTo(endRange) > 0){
            start = endRange;
            end = startRange;
        }
            
        if (havingAlias != null) {
            if (start instanceof Date) {
                return query.havingPropertyBetween(getProperty(), (Date) start, (Date) end, datetype, havingAlias);
            }
            return query.havingPropertyBetween(getProperty(), start, end, havingAlias);
        }
        
        if (start instanceof Date) {
            return query.wherePropertyBetween(getProperty(), (Date) start, (Date) end, datetype);
        }
        return query.wherePropertyBetween(getProperty(), start, end);
    }

    @Override
    public void setHavingAlias(String value ) {
        // A non-null alias switches addQueryRestriction from a WHERE restriction to a HAVING
        // restriction.
        havingAlias = value;
    }
}
