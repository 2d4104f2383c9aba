package au.com.melvefen.glazedlists;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import ca.odell.glazedlists.matchers.Matcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/***********************************************************************************************
 * A glazed list matcher that matches on equality between certain fields in message tables
 * and selection tables.
 * 
 * 
 * @param <E> - the generic class of the object to filter with
 * 
 */
public class PropertyMatcher <E extends PropertiedObject> implements Matcher<E>{
    
    private PropertyAccessor prop;  
    private Set<Object> values;
    
    
    /*******************************************************************************************
     * Setup this property matcher with the propery that it literally matches upon for equality
     * 
     * @param property
     */
    public PropertyMatcher(PropertyAccessor property){
        super();
        prop = property;
        // Matching uses equals and hashCode of the stored values. A null can be stored and then
        // matches objects whose value is null.
        values = new HashSet();
        
    }
    
    
    /*******************************************************************************************
     * Clear the match values so that no value is matched for equality
     */
    public void clearMatchValue(){        
        // With no values stored, no object matches.
        values.clear();
    }
    
    
    /*******************************************************************************************
     * Set the matching value for this matcher 
     */
    public void setMatchValue(Object value){
        values.clear();
        values.add(value);        
    }
    
    /*******************************************************************************************
     * Set the values against which the matcher will test. This method replaces a call to set match value
     */
    public void setMatchValues(Collection<?> collection){
    
        values.clear();
        // The old values are dropped first, so this replaces rather than adds.
        values.addAll(collection);
    }
    
    
    /*******************************************************************************************
     * Does an equality test against the matching value set by the methods in this class 
     */
    public boolean matches(E object){
        // For an Iterable value, the object matches if any element is in the set. Otherwise the
        // Iterable itself is tested as a single value.
        Object value = prop.resolveValue(object);
        
        // It is entirely possible this object may be a collection
        if (value instanceof Iterable){
            
            for (Object next : (Iterable)value){
                if (values.contains(next)){
                    return true;
                    
                }
            }            
        }
        
        return values.contains(value);        
    }

}
