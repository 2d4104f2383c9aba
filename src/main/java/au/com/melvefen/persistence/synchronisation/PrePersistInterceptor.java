package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObject;

/**
 * Prepares an object built from a synchronisation snapshot before it is saved.
 */
public interface PrePersistInterceptor {

    void prepareForSave(PersistentObject object);
}
