package au.com.melvefen.xmlintegration.entity;

/**
 * An exported XML element that carries the ID of the domain object it was made from.
 */
public interface ExportEntityI {

    /**
     * The exported ID, or null when the element has none; handlers then treat it as new.
     */
    Long getID();
}
