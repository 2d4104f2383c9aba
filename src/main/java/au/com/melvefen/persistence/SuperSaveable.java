package au.com.melvefen.persistence;

/**
 * This provides an stub supertype/identifier for saveable objects.
 * <p>
 * This does not enforce class to save and delete themselves
 * </p>
 * 
 */
public interface SuperSaveable {

    /**
     * ctxt is typed as the marker SaveContext.
     */
    void prepareForSave(SaveContext ctxt);

}
