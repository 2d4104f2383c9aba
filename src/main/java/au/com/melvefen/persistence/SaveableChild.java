package au.com.melvefen.persistence;

/**
 * This interface is used to force a subclass to save and delete itself to and from its owner
 * 
 * @see SuperSaveable
 */
public interface SaveableChild extends SuperSaveable, PersistentObjectI {
    /**
     * Save this object to its parent application/database
     */
    public void saveChild();

    /**
     * Delete this object from its parent application/database
     */
    public void deleteChild();

    /*
     * Has this object been changed and needs to be saved to its parent application/database?
     * 
     * @return True if this Object has been changed and needs to be saved to its parent, false otherwise
     */
    public boolean hasChildChanged();
}
