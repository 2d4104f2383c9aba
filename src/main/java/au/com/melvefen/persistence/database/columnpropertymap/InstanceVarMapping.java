/*
 * Gets and sets a property by reflection on the owner's instance variable of the same name, and
 * reads the property from a snapshot when writing to the database. The first owner or snapshot
 * seen fixes expectedObjectClass. The Field is then looked up once from that class and reused, so
 * one mapping instance must serve a single class. Read-only status comes from the constructor
 * chosen.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * A mapping which gets and sets field using their instance variables.
 */
public class InstanceVarMapping<O, V> extends AbstractPropertyMapping {

    private Class expectedObjectClass = null;
    private Field field = null;
    /**
     * The table-taking constructor without a flag sets this to true, unlike the constructors that
     * take no table.
     */
    private boolean readOnly = false;

    public InstanceVarMapping(PropertiedObject.Property name) {
        super(name);
    }

    public InstanceVarMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public InstanceVarMapping(PropertiedObject.Property newProperty, String newCol, boolean isReadOnly) {
        super(newProperty, newCol);
        this.readOnly = isReadOnly;
    }

    public InstanceVarMapping(PropertiedObject.Property newProperty, String newCol, String newTable) {
        this(newProperty, newCol, newTable, true);
    }

    public InstanceVarMapping(PropertiedObject.Property newProperty, String newCol, String newTable,boolean isReadOnly) {
        super(newProperty, newCol);
        setTable(newTable);
        this.readOnly = isReadOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sets the field to the value of dbValue
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (expectedObjectClass == null) {
            // expectedObjectClass must be set before getField, because getField looks the field up
            // in this class.
            expectedObjectClass = owner.getClass();
        }
        // Field.set rejects a value whose type does not fit the field, and rejects null for a
        // primitive field.
        getField().set(owner, dbValue);
    }

    /**
     * Gets the value of the field for use in a snapshot.
     */
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        if (expectedObjectClass == null) {
            expectedObjectClass = snapshot.getObjectType();
        }
        // The value comes from the snapshot, keyed by the property, not from the live field.
        return snapshot.get(getProperty());

    }

    private Field getField() throws Exception {
        if (field == null) {
            field = FieldUtils.getField(expectedObjectClass, getProperty().getName());
        }
        return field;
    }

    public boolean isVersionProperty() {
        return false;
    }

    public Map<String,?> getMetadata() {
        // Always the shared immutable empty map.
        return Collections.EMPTY_MAP;
    }
}
