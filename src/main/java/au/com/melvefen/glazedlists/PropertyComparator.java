package au.com.melvefen.glazedlists;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/***********************************************************************************************
 * The property comparator compares look fields against a different length set of fields on two different melvefen objects to find the
 * best match for a comparison and then uses that comparison to order the objects. If the comparison occurs in a reverse order (a
 * comparison less than 0 means must be ordered against an object that results in a 0 if this is likely to be more sensible. If you are
 * comparing on a number of different fields then this is allowed using comparing field chains. They should be specified on this comparator
 * as array of properties in comparison order with the last one being the field to do the comparison on
 * 
 * 
 * 
 */
@Deprecated
public class PropertyComparator<T extends PropertiedObject> implements Comparator<T> {

    
    /** Set to -1 to negate the entire result */
    private int negate = 1;
    
    /** If you are doing this comparison on a chain of properties this arrayList should contain the chain in the order of the linkage */
    private List<Property> linkingProperties = null;
    private Property<? extends Comparable> finalComparison;
    
    /*******************************************************************************************
     * Construct from a single property to compare on
     * 
     * @param comparisonProperty - the property to do the comparison with
     */
    public PropertyComparator (Property<? extends Comparable> comparisonProperty){
        // With a null first argument this resolves to the list constructor, so no linking
        // properties are set.
        this (null, comparisonProperty);
        
    }
    
    /**
     * All but the last property are links followed from each object, and the last is compared. For
     * example, (a, b, c) follows a then b, and compares c. A single property means no links. An
     * empty chain throws here.
     */
    public PropertyComparator (Property ... propChain){
        
        // If length 1, then link properties stay null
        if (propChain.length != 1){
            linkingProperties = new ArrayList<Property>(propChain.length - 1);
            for (int i = 0 ; i < propChain.length - 1; i++){
                linkingProperties.add(propChain[i]);            
            }
        }
        finalComparison = propChain [propChain.length - 1];
    }
    
    public PropertyComparator(List<? extends Property> linkProperties, Property<? extends Comparable> comparisonProperty){        
        if (linkProperties != null){
            // The links are copied so that later edits to the caller's list don't change the
            // chain.
            this.linkingProperties = new ArrayList<Property>(linkProperties);
            
        }
        
        this.finalComparison = comparisonProperty; 
        
    }
    
    /**
     * Negation cannot be undone on this instance. It also flips where nulls are placed.
     */
    public PropertyComparator<T> negate(){
        
        this.negate = -1;
        return this;
    }
    
    /*******************************************************************************************
     * Default compare to be able to compare anything that extends the appropriate property types
     * Note that fairly considered behaviours for all the linked properties would be
     */
    public int compare(T o1, T o2) {

        PropertiedObject nextObject1 = o1;
        PropertiedObject nextObject2 = o2;
        
        if (linkingProperties != null){
            // Get the final objects to do the comparison with
            for (Property prop :linkingProperties){
                // Each link value must be a PropertiedObject. A null link value fails on the next
                // step.
                nextObject1 = (PropertiedObject)nextObject1.getPropertyValue(prop);
                nextObject2 = (PropertiedObject)nextObject2.getPropertyValue(prop);    
                
            }
        }
        
        return negate * (compareProperties(nextObject1, nextObject2));
        
    }
    
    private int compareProperties(PropertiedObject o1, PropertiedObject o2){
        
        Comparable prop1 = (Comparable)o1.getPropertyValue(finalComparison);
        Comparable prop2 = (Comparable)o2.getPropertyValue(finalComparison);
        
        // Before negation, null property values sort after non-null ones.
        if (prop1 == null){
            
            if (prop2 == null){
                return 0;
            }
            
            return 1;
            
        }else if(prop2 == null){
            return -1;
        }
        
        
        return prop1.compareTo(prop2);
    }

}
