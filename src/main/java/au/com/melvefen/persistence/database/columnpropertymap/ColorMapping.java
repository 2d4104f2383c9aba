/*
 * Stores a java.awt.Color property in a string column, using GuiUtils to turn a color into text on
 * write and text back into a color on read. Nulls pass through in both directions without reaching
 * GuiUtils.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.util.GuiUtils;

import java.awt.Color;
import java.sql.ResultSet;

public class ColorMapping extends InstanceVarMapping {

    public ColorMapping(PropertiedObject.Property name) {
        super(name);
    }

    public ColorMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public ColorMapping(PropertiedObject.Property newProperty, String newCol, String table) {
        super(newProperty, newCol, table);
    }

    /**
     * Null leaves the field null without parsing. Any non-string value is rejected, so the column
     * must come back as text.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (dbValue == null) {
            super.setObjectFieldFromDBValue(owner, null);
        } else {
            if (!(dbValue instanceof String)) {
                throw new IllegalArgumentException("ColorMapping does not work with DB columns which are not Strings.  Got object of type " + dbValue.getClass());
            }
            String stringVal = (String) dbValue;
            // For a stored color to read back, the text produced by colorAsString must be accepted
            // by makeColor.
            Color color = GuiUtils.makeColor(stringVal);
            super.setObjectFieldFromDBValue(owner, color);
        }
    }

    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Color color = (Color) super.getDBValueFromSnapshot(snapshot);
        // A null color writes SQL NULL rather than calling colorAsString.
        if (color == null) {
            return null;
        }
        String stringVal = GuiUtils.colorAsString(color);
        return stringVal;
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName = null;
        if (SQL.supportsTableNameColumnSelection()
                && getTable() != null) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }
        // getString already returns null for SQL NULL, so no getObject test is needed here. Table
        // qualification follows the same rule as in the other mappings.
        return rs.getString(colName);
    }
}
