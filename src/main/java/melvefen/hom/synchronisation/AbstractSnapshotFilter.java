/*
 * Gives each filter a snapshot check that delegates to the class check on the snapshot's object
 * type.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;

public abstract class AbstractSnapshotFilter implements SnapshotFilter {

    @Override
    public boolean isSynchronisable(PersistentObjectSnapshot snapshot) {
        Class entity = snapshot.getObjectType();
        return isSynchronisable(entity);
    }

}
