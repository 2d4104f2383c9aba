package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.PrePersistenceListener;

/**
 * PrePersistenceListener to change the MOD_COUNT property prior to persistence.
 */
public class ModCountPrePersistenceListener implements PrePersistenceListener
{
    /**
     * Variable to hold the single instance of the ModCountPrePersistenceListener
     */
    private static ModCountPrePersistenceListener instance;    
    
    /**
     * Creates a new instance of ModCountPrePersistenceListener
     */
    private ModCountPrePersistenceListener()
    {
    }

    /**
     * Returns the instance of the ModCountPrePersistenceListener
     * @return single instance of the ModCountPrePersistenceListener
     */
    public static ModCountPrePersistenceListener getInstance()
    {
        if(instance == null)
        {
            instance = new ModCountPrePersistenceListener();
        }
        return instance;
    }
    
    @Override
    public void persistObject(PersistentObjectSnapshot snapshot, PersistenceOperation operation)
    {
        // Only saves and updates bump the count. A snapshot without MOD_COUNT is left untouched.
        if (PersistenceOperation.SAVE.equals(operation) || PersistenceOperation.UPDATE.equals(operation))
        {
            Long curModCount = (Long)snapshot.get(PersistentObject.Properties.MOD_COUNT);
            if (curModCount != null)
            {
                // Wraps to 0 at Long.MAX_VALUE instead of overflowing to a negative value.
                snapshot.add(PersistentObject.Properties.MOD_COUNT, curModCount == Long.MAX_VALUE ? 0L : curModCount + 1L);
            }
        }
    }
    
    @Override
    public void persistObject(PersistentObjDescriptor objDescriptor, PersistenceOperation operation) { }
}
