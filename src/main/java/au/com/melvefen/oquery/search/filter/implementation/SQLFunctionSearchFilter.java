/*
 * Compares the result of an SQL period function, applied to a date property, with one search
 * value. Persisted objects are replaced by their ID. Plain Date values are converted to the
 * java.sql type chosen by the date type before they are passed to whereFunctionEquals.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class SQLFunctionSearchFilter extends ObjectSearchFilter<Date>{

    private SQLPeriodFunction function;
    /**
     * Null means no explicit type, which makes Date values go out as a Timestamp.
     */
    private SQLDateType dateType = null;
    
    public SQLFunctionSearchFilter(SQLPeriodFunction function, Property<Date> prop) {
        super(prop);
        this.function = function;
    }
    
    public void setDateType(SQLDateType value) {
        this.dateType = value;
    }

    @Override
    public ObjectQuery addQueryRestriction(ObjectQuery query) 
    {
        if (!hasSearchValue()) return query;
        
        Object searchValue = getSearchValue();
        if (searchValue instanceof PersistentObject && ((PersistentObjectI)searchValue).isPersistent()) {
            searchValue = ((PersistentObjectI) searchValue).getID();
        }
        else if (searchValue instanceof Date) {
            long millis = ((Date) searchValue).getTime();
        
            // Traced: DATE gives java.sql.Date; TIME gives Time; null or any other type gives
            // Timestamp. All three keep the same millisecond value.
            if (dateType == null || !SQLDateType.DATE.equals(dateType)) {
                if (SQLDateType.TIME.equals(dateType)) {
                    searchValue = new Time(millis);
                } else {
                    searchValue = new Timestamp(millis);
                }
            } else {
                searchValue = new java.sql.Date(millis);
            }
        }
        
        return query.whereFunctionEquals(function, getProperty(), searchValue);
    }
}
