/*
 * Stores a Class-valued property as its fully qualified name in a string column, and loads the
 * class back by that name when reading.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

public class ClassValueMapping extends InstanceVarMapping {

    public ClassValueMapping(PropertiedObject.Property<Class<?>> property, String column) {
        super(property, column);
    }

    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        // A null value is not a String either, so it is rejected here too.
        if (!(dbValue instanceof String)) {
            throw new IllegalArgumentException("ClassMapping only works with string fields");
        }

        // Class.forName throws ClassNotFoundException if the name cannot be loaded. For example,
        // "java.lang.String" gives String.class.
        Class theActualClass = Class.forName((String) dbValue);

        super.setObjectFieldFromDBValue(owner, theActualClass);
    }

    @Override
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Class theActualClass = (Class) super.getDBValueFromSnapshot(snapshot);
        // getName produces the text that forName reads back, so java.lang.String round-trips
        // through the column.
        return theActualClass.getName();
    }
}
