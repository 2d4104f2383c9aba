package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import melvefen.hom.synchronisation.IdTranslator;

/**
 * Builds objects from synchronisation snapshots at a store, finding existing objects in the
 * store's own persistence.
 */
public class PosPersistentObjectCreator extends AbstractPersistentObjectCreator {

    public PosPersistentObjectCreator(IdTranslator theTranslator) {
        super(theTranslator);
    }

    @Override
    protected <T extends PersistentObject> T findObject(final Class<T> objectClass, final long objectId) {
        return PersistenceManager.getByID(objectId, objectClass);
    }
}
