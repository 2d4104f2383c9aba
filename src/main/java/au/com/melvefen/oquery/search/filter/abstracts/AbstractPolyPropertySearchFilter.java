/*
 * Applies one search value across several properties by asking the subclass for one restriction
 * per property. Each restriction is wrapped in its own group, and all of them sit inside one outer
 * group. The Condition decides how the inner groups are joined: OR places or() between them, while
 * AND places nothing between them. When there is no search value, the query is returned unchanged.
 */
package au.com.melvefen.oquery.search.filter.abstracts;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.ISingleValueSearchFilter;

public abstract class AbstractPolyPropertySearchFilter<T> implements ISingleValueSearchFilter<T>, QuerySearchFilter {

    public enum Condition {
        AND, OR
    }
    
    private Property[] properties;
    private Condition condStatement;

    public AbstractPolyPropertySearchFilter(Property[] props) {
        if (props == null) {
            throw new IllegalArgumentException("Property[] paramenter cannot equal null");
        }
        properties = props;
        condStatement = Condition.AND;
    }

    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        if (hasSearchValue()) {
            query.group();
            // With an empty property array, the outer group is opened and then closed with nothing
            // inside it.
            for (int i = 0; i < properties.length; i++){
                query.group();
                appendRepeatedQuery(query, properties[i]);
                query.endGroup();
                // or() goes only between groups, so three properties give A or B or C with no
                // trailing or.
                if (condStatement == Condition.OR && i != properties.length -1){
                    query.or();
                }
            }
            query.endGroup();
        }
        return query;
    }
    
    /**
     * Called once for each property, already inside that property's own group, and it should write
     * only that property's test.
     */
    protected abstract ObjectQuery appendRepeatedQuery(ObjectQuery query, Property prop);

    public Property[] getProperties() {
        return properties;
    }

    public void setProperties(Property[] value) {
        if (value == null) {
            throw new IllegalArgumentException("Property[] paramenter cannot equal null");
        }
        properties = value;
    }

    public Condition getCondition() {
        return condStatement;
    }

    public void setCondition(Condition value) {
        if (value == null) {
            throw new IllegalArgumentException("Cannot set condition to null");
        }
        condStatement = value;
    }
    
    /**
     * This filter works through getProperties, so getProperty returns null and setProperty ignores
     * its argument.
     */
    @Override
    public Property getProperty(){
        return null;
    }
    
    @Override
    public void setProperty(Property prop){
        
    }
}
