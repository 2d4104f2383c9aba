package au.com.melvefen.duplicate;

import au.com.melvefen.persistence.PropertiedObject;

import java.io.Serializable;

import melvefen.gui.duplicate.customer.CustomerDuplicateDetectionStrategyType;

/**
 * Interface mandating a duplicate detection strategy
 */
public interface DuplicateDetectionStrategy<T>  extends Serializable {

    /**
     * Compare two objects of type T, returning how likely they are to be duplicates of one another
     * @param master The master compare copy
     * @param suspect The suspected duplicate
     * @return a Duplicate object declaring the likeness of duplication between the two objects (and containing references to these objects), otherwise null if no duplication is found
     */
    Duplicate<T> compare(T master, T suspect);

    /**
     * Return the Property that should be used to sort the results...
     */
    PropertiedObject.Property getSearchOrderByProperty();

    /**
     * Returns the type of duplication detection being used
     */
    CustomerDuplicateDetectionStrategyType getType();

}
