package au.com.melvefen.persistence.database.columnpropertymap;

/**
 * Contract for mapping one property to one database column, covering read-only status, version
 * handling and the test used to detect changed values.
 */
public interface ColumnPropertyMapping<O> extends PropertyMapping {
    String getCol();

    /**
     * @return true if this field can never be set externally.
     */
    boolean isReadOnly();

    /**
     * @return true if this field should be considered when checking whether the object has changed
     * with respect to the database.
     */
    boolean useInHasChanged();

    /**
     * @return true if this column holds a version property.
     */
    boolean isVersionProperty();

    /**
     *
     * @param objectValue The value in the PO.
     * @param dbValue The value in the DB.
     * @return Whether the object value has changed since being read from the db.
     */
    boolean hasChanged(Object objectValue, Object dbValue);
}
