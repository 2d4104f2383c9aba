package au.com.melvefen.persistence;

/**
 * This interface is used to guarantee that the implementing object can save and delete itself from its parent application/database.
 * 
 */
public interface Saveable extends SuperSaveable {
    /**
     * Save this object to the underlying application/database
     */
    public void save();

    /**
     * Delete this object from the underlying application/database
     */
    public void delete();

    /*
     * Does this object need to be saved to the underlying application/database?
     * 
     * @return True if this object has been changed and needs to be restored to the the underlying application/database, false
     * otherwise
     */
    public boolean hasChanged();
}
