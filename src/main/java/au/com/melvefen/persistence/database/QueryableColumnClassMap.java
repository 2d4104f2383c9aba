/*
 * Adds column-level access to a queryable class map: its column-to-property mappings, the
 * properties it may write, and how new IDs are generated.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;

public interface QueryableColumnClassMap extends QueryableClassMap, ColumnClassMap {
    public ColumnPropertyMapping[] getMappings();

    public PropertiedObject.Property[] getWritableProperties();

    public IDGenerationStrategy getIdGenerationStrategy();
}
