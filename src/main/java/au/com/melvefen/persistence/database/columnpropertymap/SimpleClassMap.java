/*
 * Column class map for SimplePersistentObject whose raw mappings hold a single ID mapping.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.SimplePersistentObject;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;

public class SimpleClassMap extends AbstractColumnClassMap {
    public SimpleClassMap() {
        super(SimplePersistentObject.class);
    }

    /**
     * Every getRawMappings call returns this same array instance.
     */
    ColumnPropertyMapping[] map = new ColumnPropertyMapping[]{new IDMapping(null),};

    public ColumnPropertyMapping[] getRawMappings() {
        return map;
    }
}
