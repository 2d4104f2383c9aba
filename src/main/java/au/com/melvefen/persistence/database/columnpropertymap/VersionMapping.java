/*
 * Maps the VERSION property as an IntegerMapping that marks itself as the version property and as
 * read only.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObject;

/**
 * VersionMapping maps the read only version property of a persistent object.
 */
public class VersionMapping extends IntegerMapping {

    public VersionMapping() {
        super(((PersistentObject.Props) PersistentObject.Properties).VERSION);
    }
    
    public VersionMapping(String tableName) {
        // This form sets the column to "Version" and a table; the no-argument form passes only the
        // property.
        super(((PersistentObject.Props) PersistentObject.Properties).VERSION, "Version", tableName);
    }

    public boolean isVersionProperty() {
        return true;
    }

    public boolean isReadOnly() {
        return true;
    }
}
