/*
 * Maps a column holding an object ID to a Reference field, built by cloning a prototype Reference.
 * The field is read and written only when the prototype belongs to the owner; otherwise
 * getFromResultSet yields null and setObjectFieldFromDBValue does nothing. The prototype's initSQL
 * runs once, before the first clone made by setObjectFieldFromDBValue or createReference.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.sql.ResultSet;

/**
 * ReferenceMapping helps to make it easy to map reference instance variables between
 * a Persistent Object and a table field.
 */
public class ReferenceMapping<R> extends InstanceVarMapping {
    private Reference prototype;
    /**
     * Combined with belongsToOwner in useInHasChanged; it stays true unless the four-argument
     * constructor sets it.
     */
    private boolean useInHasChanged = true;
    private boolean sqlInitialised;

    public <T extends PersistentObjectI> ReferenceMapping(
            PropertiedObject.Property<T> newName, String newDbColumn, Reference<T> newPrototype, String tableName) {
        super(newName, newDbColumn, tableName);
        prototype = newPrototype;
    }

    public <T extends PersistentObjectI> ReferenceMapping(
            PropertiedObject.Property<T> newName, String newDbColumn, Reference<T> newPrototype) {
        super(newName, newDbColumn);
        prototype = newPrototype;
    }

    public <T extends PersistentObjectI> ReferenceMapping(
            PropertiedObject.Property<T> newName, String newDbColumn, boolean newUseInHasChanged, Reference<T> newPrototype) {
        super(newName, newDbColumn);
        prototype = newPrototype;
        useInHasChanged = newUseInHasChanged;
    }

    /**
     * getFromResultSet, useInHasChanged and getReferenceType read the prototype field directly, so
     * they do not trigger initSQL.
     */
    private Reference getPrototype() throws Exception {
        if (!sqlInitialised) {
            prototype.initSQL();
            sqlInitialised = true;
        }

        return prototype;
    }

    /**
     * getFromResultSet for a reference mapping returns null for references marked as NOT belonging to the owner.
     */
    public Object getFromResultSet(ResultSet rs) throws Exception {
        if (prototype.belongsToOwner()) {
            return super.getFromResultSet(rs);
        }

        return null;
    }

    /**
     * setObjectFieldFromDBValue expects that value is a number or a string that can be parsed to
     * a long.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object value) throws Exception {
        Long referenceID = null;
        if (!prototype.belongsToOwner()) {
            return;
        }

        // A String is parsed with Long.parseLong, so "42" gives 42 and a non-numeric string throws
        // NumberFormatException; a Number is narrowed with longValue, and null stays null.
        if ((value != null) && !(value instanceof Number)) {
            if (value instanceof String) {
                referenceID = Long.parseLong((String) value);
            } else {
                throw new IllegalArgumentException(
                        "ReferenceMappings only work with columns of type integer" +
                                " or strings that can be parsed as Integers.  " +
                                getCol() + " contains an object of type " + value.getClass());
            }
        } else {
            referenceID = (value != null) ? ((Number) value).longValue() : null;
        }

        // Each call stores a new clone in the owner's field and then gives it the ID and the
        // owner; a null ID is passed through as is.
        Reference ref = (Reference) getPrototype().clone();
        super.setObjectFieldFromDBValue(owner, ref);
        ref.setObjectID(referenceID);
        ref.setOwner((PersistentObject) owner);
    }

    public boolean useInHasChanged() {
        return prototype.belongsToOwner() && useInHasChanged;
    }

    public Reference createReference() throws Exception {
        return (Reference) getPrototype().clone();
    }

    public Class getReferenceType() {
        return prototype.getType();
    }

    public boolean isQueryReference() {
        return (prototype instanceof QueryReference);
    }
}
