package au.com.melvefen.duplicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Default implementation for duplicate detection
 */
public class DefaultDuplicateDetector<T> implements DuplicateDetector<T> {

    private DuplicateDetectionStrategy<T> strategy;

    public DefaultDuplicateDetector(DuplicateDetectionStrategy<T> detectionStrategy) {

        setDetectionStrategy(detectionStrategy);

    }


    /**
     * Set the strategy used for detecting duplicates
     *
     * @param theStrategy
     */
    public void setDetectionStrategy(DuplicateDetectionStrategy<T> theStrategy) {

        strategy = theStrategy;

    }

    /**
     * Detect duplicates from the supplied collection of items
     *
     * @param toExamine The collection to examine for duplicates
     * @return A list of DuplicateGroup objects
     */
    public List<DuplicateGroup<T>> detectDuplicates(Collection<T> toExamine) {

        List<DuplicateGroup<T>> groupsList = new ArrayList<DuplicateGroup<T>>();

        // Working set of items not yet processed. Being a HashSet, it relies on equals and
        // hashCode, and an item listed twice in the input is only examined once.
        Set<T> localSet = new HashSet<T>(toExamine);

        for (T nextT : toExamine) {

            //We have already been processed, so do nothing...
            if (!localSet.contains(nextT)) continue;

            // Removed before the inner loop so an item is never compared with itself.
            localSet.remove(nextT);

            DuplicateGroup<T> group = null;

            //Loop through the local list outlying comparisons here
            for (T nextComparison : localSet) {

                //Compare the objects according to the strategy
                Duplicate<T> duplicate = strategy.compare(nextT, nextComparison);

                // The strategy returns null when the pair is not a duplicate.
                if (duplicate != null) {

                    if (group == null) {

                        group = new DuplicateGroup<T>();
                        group.addDuplicate(nextT);

                    }

                    group.addDuplicate(nextComparison);

                }

            }

            if (group != null) {

                //Remove all items from the "local" list
                for (T dupe : group.getGroupedItems()) {

                    // Grouped items are taken out only after the inner loop, because removing from
                    // localSet while iterating over it would throw
                    // ConcurrentModificationException.
                    localSet.remove(dupe);

                }

                //Add this grouping to the list
                groupsList.add(group);

            }


        }

        //Return the grouped items
        return groupsList;

    }
}
