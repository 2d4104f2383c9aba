/*
 * Restricts a date property to lie between the range's two ends, compared at the SQL date
 * precision given at construction.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Date;

public class DateRangeSearchFilter extends RangeQuerySearchFilter<Date> {

    private final SQLDateType dateType;

    public DateRangeSearchFilter(Property prop, SQLDateType sqlDateType) {
        super(prop);
        dateType = sqlDateType;
    }

  
    @SuppressWarnings("unchecked")
    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (!hasSearchValue()) {
            return query;
        }


        Object start = getStart();
        Object end = getEnd();
        // Ends given in reverse order are swapped, so a start later than the end is queried from
        // the end to the start and still gives a usable between.
        if ( ((Comparable<Object>)start).compareTo(end) > 0 ){
            start = getEnd();
            end = getStart();
        }
        return query.wherePropertyBetween(getProperty(), (Date)start, (Date)end, dateType);

    }

    public SQLDateType getDateType() {
        return dateType;
    }
}
