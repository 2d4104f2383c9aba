/*
 * Decides which persistent object snapshots, object classes and single properties take part in
 * synchronisation; SnapshotFactory asks it about each snapshot and each property.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

public interface SnapshotFilter {

    @SuppressWarnings("rawtypes")
    boolean isSynchronisable(PersistentObjectSnapshot snapshot);

    @SuppressWarnings("rawtypes")
    boolean isSynchronisable(Class classType);

    boolean isPropertySynchronisable(PropertiedObject.Property property);
}
