package au.com.melvefen.duplicate;

import java.util.Collection;
import java.util.List;

/**
 * Interface specification for objects to filter duplicate content
 */
public interface DuplicateDetector<T> {

    /**
     * Set the strategy used for detecting duplicates
     *
     * @param theStrategy
     */
    void setDetectionStrategy(DuplicateDetectionStrategy<T> theStrategy);

    /**
     * Detect duplicates from the supplied collection of items
     *
     * @param toExamine
     * @return  A list of DuplicateGroup objects
     */
    List<DuplicateGroup<T>> detectDuplicates(Collection<T> toExamine);

}
