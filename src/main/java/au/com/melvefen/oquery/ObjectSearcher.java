/*
 * Runs LIKE-based searches for objects of a class, or for the values of one property, from
 * property/value pairs the caller sets. Each query is distinct and limited to 100 rows. Properties
 * can be paired as equivalents, so a value searched on one also matches the other. When the
 * selected property has an equivalent, a second query selects that equivalent, and its rows are
 * appended to the first query's rows. The caller sets values, equivalents and orderings before
 * calling getMatches.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectSearcher {
    
    private static final int LIMIT_TO_ROWS = 100;
    
    private Class selectClass;
    private Property selectProp;
    private Map propertyValues = new HashMap();
    /**
     * Stored in both directions, so either property of a pair finds the other.
     */
    private Map equivalentProps = new HashMap();
    private List orderByProps = new ArrayList();
    
    public ObjectSearcher(Class searchType) {
        selectClass = searchType;
    }
    public ObjectSearcher(Property searchProp) {
        selectProp = searchProp;
    }
    public void addEquivalentGroup(Property firstProp, Property equivalentProp) {
        equivalentProps.put(firstProp, equivalentProp);
        equivalentProps.put(equivalentProp, firstProp);
    }
    
    public void addOrderBy(Property orderBy) {
    	orderByProps.add(orderBy);
	}
    
    public void setPropertyValue(Property prop, String value) {
        // A null or empty value removes the property from the search rather than matching on an
        // empty string.
        if (value == null || value.equals(""))
            propertyValues.remove(prop);
        else
            propertyValues.put(prop, value);
    }
    public void clearPropertyValue() {
        propertyValues.clear();
    }
    /**
     * The WHERE clauses and default orderings follow the HashMap iteration order of
     * propertyValues, not the order in which values were set.
     */
    public List getMatches() {
        ObjectQuery query = null;
        ObjectQuery secondQuery = null;
        Property secondQueryProp = null;
        if (selectClass != null)
            query = Query.select(selectClass);
        else {
            query = Query.select(selectProp);
            // Only a selected property that has an equivalent gets a second query, and
            // secondQueryProp is the property that query selects.
            if (equivalentProps.containsKey(selectProp)) {
                Property secondProp = (Property) equivalentProps.get(selectProp);
                secondQueryProp = secondProp;
                secondQuery = Query.select(secondProp);
                secondQuery.limit(LIMIT_TO_ROWS);
                secondQuery.distinct();
            }
        }
        query.limit(LIMIT_TO_ROWS);
        query.distinct();
        Iterator propIt = propertyValues.keySet().iterator();
        while (propIt.hasNext()) {
            Property prop = (Property) propIt.next();
            String value = (String) propertyValues.get(prop);
            if (equivalentProps.containsKey(prop)) {
                Property equivalent = (Property) equivalentProps.get(prop);
                if (secondQuery != null) {
                    // Each query filters on the property it selects. The first query filters
                    // selectProp and the second filters its equivalent, or the reverse when the
                    // value was set on the equivalent.
                    if (prop.equals(selectProp)) {
                        query.wherePropertyLike(prop, value);
                        secondQuery.wherePropertyLike(equivalent, value);
                    } else if (prop.equals(secondQueryProp)) {
                        query.wherePropertyLike(equivalent, value);
                        secondQuery.wherePropertyLike(prop, value);
                    } else {
                        // For any other equivalent pair, each query gets the group "prop LIKE v OR
                        // equivalent LIKE v".
                        secondQuery.group().wherePropertyLike(prop, value)
                            .or().wherePropertyLike(equivalent, value).endGroup();
                        query.group().wherePropertyLike(prop, value)
                        .or().wherePropertyLike(equivalent, value).endGroup();
                    }
                } else {
                    query.group().wherePropertyLike(prop, value)
                        .or().wherePropertyLike(equivalent, value).endGroup();
                }
            } else {
                query.wherePropertyLike(prop, value);
                if (secondQuery != null)
                    secondQuery.wherePropertyLike(prop, value);
            }
            // With no explicit order-by properties, each searched property adds an ordering on the
            // expression "prop LIKE value%" (value "smi" gives "smi%"), then on the property
            // itself. These orderings go to the first query only.
            if (orderByProps.size() == 0) {
            	query.orderBy(new OrderBy(prop, Operator.LIKE, Literal.getAddQuotes(value + "%"), true));
                query.orderBy(prop);
            }
        }
        Iterator it = orderByProps.iterator();
        while (it.hasNext()) {
            Property prop = (Property) it.next();
            query.orderBy(prop);
            if (secondQuery != null) {
                secondQuery.orderBy(prop);
            }
        }
        String sql = query.toString();
        List results;
        if (selectClass != null) {
            results = PersistenceManager.getObjectList(selectClass, sql, new Object[0]);
        } else {
            // A property search reads only the first column of each row and skips nulls. The set
            // records the first query's values so the second query adds only new ones.
            Object[][] array = PersistenceManager.getPersistenceDelegate().executeQuery(sql, new Object[0]);
            results = new ArrayList(array.length);
            Set firstQueryResults = new HashSet();
            for (int i = 0; i < array.length; i++) {
                if (array[i][0] != null) {
                    results.add(array[i][0]);
                    firstQueryResults.add(array[i][0]); 
                }
            }
            // Each query has its own LIMIT, so the merged list can hold up to 200 values.
            if (secondQuery != null) {
                String secondSql = secondQuery.toString();
                array = PersistenceManager.getPersistenceDelegate().executeQuery(secondSql, new Object[0]);
                for (int i = 0; i < array.length; i++) {
                    if ( (! firstQueryResults.contains(array[i][0])) && array[i][0] != null)
                        results.add(array[i][0]);
                }
            }
        }
        return results;
    }
}
