package au.com.melvefen.persistence;

/**
 * Marker interface for the context passed to {@link SuperSaveable#prepareForSave(SaveContext)}.
 */
public interface SaveContext {}
