/*
 * Holds the state shared by property-to-column mappings: the property, its column, a database key,
 * a table and a cached qualified column name. Subclasses inherit column-name resolution, a plain
 * getObject read and change detection, which they can switch off by overriding useInHasChanged.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.database.MappingUtils;
import au.com.melvefen.reflect.ReflectUtils;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;

public abstract class AbstractPropertyMapping implements ColumnPropertyMapping, RowPropertyMapping {

    private PropertiedObject.Property property;

    private String col;

    private String dbKey;

    /**
     * Starts as the empty string rather than null, so the table-qualified branch in
     * getTableColumnName is skipped only after setTable(null).
     */
    private String table = "";

    /**
     * Built lazily by getTableColumnName; null means it must be recomputed.
     */
    private String tableColumnName;

    /**
     * Uses the property's own name as both the column and the database key.
     */
    public AbstractPropertyMapping(PropertiedObject.Property name) {
        this(name, name.getName());
    }

    public AbstractPropertyMapping(PropertiedObject.Property newProperty, String identifier) {
        this.property = newProperty;
        this.col = identifier;
        // dbKey keeps the constructor's identifier; a later setCol changes col only.
        this.dbKey = identifier;
    }

    public final String getCol() {
        return col;
    }

    public final void setCol(String column) {
        this.col = column;
        // Clearing the cache makes the next getTableColumnName call see the new column; setTable
        // does the same for the table.
        tableColumnName = null;
    }

    public final String getTable() {
        return table;
    }

    public final void setTable(String newTable) {
        table = newTable;
        tableColumnName = null;
    }

    public final String getDbKey() {
        return dbKey;
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        return rs.getObject(getTableColumnName());
    }


    protected String getTableColumnName() {
        // Computed once and reused until setCol or setTable resets it. For example, table "person"
        // and column "name" give "person.name" when qualified selection is supported, and "name"
        // otherwise.
        if (tableColumnName == null) {
            if (SQL.supportsTableNameColumnSelection()
                    && getTable() != null) {
                tableColumnName = getTable() + "." + getCol();
            } else {
                tableColumnName = getCol();
            }
        }
        return tableColumnName;
    }

    public boolean isReadOnly() {
        return false;
    }

    public final PropertiedObject.Property getProperty() {
        return this.property;
    }

    public boolean useInHasChanged() {
        return true;
    }

    public String toString() {
        return ReflectUtils.getShortClassName(this.getClass()) + "[" + property + " : " + col + "]";
    }

    public boolean hasChanged(Object objectValue, Object dbValue) {
        // Returns false whenever useInHasChanged is false, even for differing values. Otherwise it
        // is true only when the values differ under the null-safe comparison.
        return useInHasChanged() && ! MappingUtils.equalsNullSafe(objectValue, dbValue);
    }
}
