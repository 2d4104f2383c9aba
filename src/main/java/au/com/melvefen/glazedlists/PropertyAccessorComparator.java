package au.com.melvefen.glazedlists;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import java.util.Collection;
import java.util.Comparator;

/***********************************************************************************************
 * The property comparator compares look fields against a different length set of fields on two different melvefen objects to find the
 * best match for a comparison and then uses that comparison to order the objects. If the comparison occurs in a reverse order (a
 * comparison less than 0 means must be ordered against an object that results in a 0 if this is likely to be more sensible. If you are
 * comparing on a number of different fields then this is allowed using comparing field chains. They should be specified on this comparator
 * as array of properties in comparison order with the last one being the field to do the comparison on
 * 
 * 
 * 
 * @param <T>
 */
public class PropertyAccessorComparator<T extends PropertiedObject> implements Comparator<T> {

    /** Set to -1 to negate the entire result */
    private int negate = 1;
    
    private PropertyAccessor accessor;

    /*******************************************************************************************
     * Construct from a property chain of any length Extension is provide to allow descendent properties of a compound type to be within a
     * property
     * 
     * @param comparisonProperty
     */
    public PropertyAccessorComparator(PropertyAccessor comparisonProperty) {
        this.accessor = comparisonProperty;

    }

    public PropertyAccessorComparator(PropertyAccessor comparisonProperty, boolean negation) {
        this.accessor = comparisonProperty;

        this.negate = negation ? -1 : 1;

    }

    /**
     * This sets or clears negation and returns this for chaining.
     */
    public PropertyAccessorComparator negate(boolean neg) {

        if (neg) {
            this.negate = -1;

        }
        else {
            this.negate = 1;
        }

        return this;
    }

    /*******************************************************************************************
     * Default compare to be able to compare anything that extends the appropriate property types Note that fairly considered behaviours
     * for all the linked properties would be
     */
    public int compare(T o1, T o2) {


        Comparable value1 = resolveValue(o1);
        Comparable value2 = resolveValue(o2);

        // Null values sort after non-null ones. Negation is applied to these results too, so a
        // negated comparator puts nulls first.
        if (value1 == null) {

            if (value2 == null) {
                return 0;
            }

            return 1 * negate;

        }
        else if (value2 == null) {
            return -1 * negate;
        }
        else {
            return value1.compareTo(value2) * negate;
        }
    }
    
    /**
     * Converts a resolved value to a Comparable. A collection is reduced to its first element, an
     * empty collection counts as null, and any other non-comparable value is compared by its
     * string form.
     */
    protected Comparable resolveValue(PropertiedObject o){
        Object value = accessor.resolveValue(o);
        
        if (value == null || value instanceof Comparable){
            return (Comparable)value;
            
        }
        
        if (value instanceof Collection){
            if (((Collection)value).isEmpty()){
                return null;
                
            }
            
            // Which element comes first depends on the collection's own iteration order.
            value = ((Collection)value).iterator().next();

        }
        
        if (value == null || value instanceof Comparable){
            return (Comparable)value;
            
        }else{
            return String.valueOf(value);
        }
    }

}
