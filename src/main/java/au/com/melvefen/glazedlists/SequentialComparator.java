package au.com.melvefen.glazedlists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/***********************************************************************************************
 * The sequential comparator has no logic and it simply goes through and attempts each comparator added to it in the order they were added
 * in turn. Simply returns the first comparator that gives a non zero result.
 * 
 * @param <T>
 */
public class SequentialComparator<T> implements Comparator<T> {
    
    /**
     * Comparators are tried in the order they were added, so that order is their priority.
     */
    private ArrayList<Comparator<T>> comps = new ArrayList<Comparator<T>>();
    
    public SequentialComparator() {
    
    }
    
    public SequentialComparator(List<? extends Comparator> comparators) {
    
        if (comparators != null) {
            // Unlike addComparator, this copies nulls and duplicates as given.
            comps.addAll((List) comparators);
            
        }
        
    }
    
    /*******************************************************************************************
     * Method to add a comparator that we are using
     * 
     * @param compToAdd - the comparator to add
     */
    public void addComparator(Comparator<T> compToAdd) {
    
        if (compToAdd != null) {
            // A duplicate, judged by equals, is ignored, so the comparator keeps its first
            // position.
            if (!comps.contains(compToAdd)) {
                comps.add(compToAdd);
                
            }
            
        }
    }
    
    /*******************************************************************************************
     * Method to removed a comparator from being used within the comparator if it is no longer required
     * 
     * @param toRemove - the comparator
     */
    public void removeComparator(Comparator<T> toRemove) {
    
        if (toRemove != null) {
            comps.remove(toRemove);
        }
        
    }
    
    /*******************************************************************************************
     * Implement the comparator logic
     */
    public int compare(T first, T second) {
    
        // With no comparators, every pair compares equal.
        int result = 0;
        
        for (Comparator<T> comp : comps) {
            
            result = comp.compare(first, second);
            
            if (result != 0) {
                break;
                
            }
        }
        
        return result;
    }
    
    public void clear() {
    
        comps.clear();
        
    }
    
}
