/*
 * Converts values of the types named by getTypes into plain values for a given persistence
 * operation.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

public interface Conversion {

    Class[] getTypes();


    Object getPrimitiveValue(Object object, PersistenceOperation op);
}
