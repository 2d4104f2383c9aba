package au.com.melvefen.persistence;

import java.util.List;

/**
 * This provides a centralized object cache
 * 
 */
public interface SessionI {

    /**
     * Retrieve and attach a persistent object of a specific id and class
     * 
     * @param type The type of object to search for. Must accurately match the table the object is saved to
     * @param id The generic persistent object id
     */
    @SuppressWarnings("unchecked")
    public <T extends PersistentObject> T retrieveObject(Class<T> type, long id);

    /**
     * Register objects with the object cache so they three can be easily retrieved if requested again.
     * 
     * @param objList List of objects to register
     */
    public <T extends PersistentObject> void registerObjects(List<T> objList);

    /**
     * Register objects with the object cache so they three can be easily retrieved if requested again.
     * 
     * @param obj The object to register
     */
    public <T extends PersistentObject> T registerObject(T obj);

}
