/*
 * Turns a function expression with embedded persistent properties into SQL by replacing each
 * property with its table.column, and records the tables those columns come from. resolve must run
 * before toString, which returns an empty string until then, and before addNeededTables, which
 * otherwise adds nothing. Each resolve clears the previous SQL and table list, so an instance can
 * be resolved again.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Function implements QueryComponent {
    private final String queryString;
    private String sqlString = "";
    /**
     * Gets one entry per replaced property, so a repeated property adds its table more than once;
     * the Set passed to addNeededTables drops the duplicates.
     */
    private final List<String> neededTables = new ArrayList<String>();
    public Function(String newQueryString) {
        queryString = newQueryString;
    }
    /**
     * Builds "function(param)" from the Property's string form; resolve later finds that text and
     * replaces it with a column reference.
     */
    public Function(String function, Property param) {
        queryString = function + "(" + param + ")";
    }
    public Function(String function, String param) {
        queryString = function + "(" + param + ")"; 
    }
    public void resolve(PersistenceMetaData resolveUsing) throws QueryException {
        StringBuilder buffer = new StringBuilder();
        int index = 0;
        sqlString = "";
        neededTables.clear();
        // Text between property markers is copied unchanged; once no marker remains after index,
        // the rest of the string is appended and index jumps to the end.
        while (index < queryString.length()) {
            if (queryString.indexOf(Property.class.getName() + "@", index) == -1) {
                buffer.append(queryString.substring(index));
                index = queryString.length();
            } else {
                int propStart = queryString.indexOf(Property.class.getName() + "@", index);
                // The embedded property text runs from the marker to the next ']', inclusive.
                int propEnd = queryString.indexOf(']', propStart);
                String propString = queryString.substring(propStart, propEnd + 1);
                try {
                    String tableCol = parseProp(propString, resolveUsing);
                    buffer.append(queryString.substring(index, propStart) + tableCol);
                    index = propEnd + 1;
                } catch (ClassNotFoundException e) {
                    throw new QueryException("Could not parse property " + propString, e);
                }
            }
        }
        sqlString = buffer.toString();
    }
    /**
     * Reads the class name between "owner=" and the next comma and the property name between
     * "name=" and the next ']'. For "...[owner=a.B,name=c]" it returns the table mapped to class
     * a.B, a dot, and the column mapped to property c. Class.forName loads the owner, so an
     * unknown class name raises ClassNotFoundException.
     */
    private String parseProp(String propString, PersistenceMetaData resolveUsing) throws ClassNotFoundException {
        int classStart = propString.indexOf("owner=") + 6;
        int classEnd = propString.indexOf(',', classStart);
        String className = propString.substring(classStart, classEnd);
        Class ownerClass = Class.forName(className);
        String tableName = resolveUsing.getClassTable(ownerClass);
        int nameStart = propString.indexOf("name=", classEnd) + 5;
        int nameEnd = propString.indexOf(']', nameStart);
        String propertyName = propString.substring(nameStart, nameEnd);
        Property prop = new Property(ownerClass, propertyName);
        String colName = resolveUsing.getPropertyColumn(prop);
        neededTables.add(tableName);
        return tableName + "." + colName;
    }
    public void addNeededTables(Set<String> tableMap) {
        tableMap.addAll(neededTables);
    }
    
    public String toString() {
        return sqlString;
    }
}
