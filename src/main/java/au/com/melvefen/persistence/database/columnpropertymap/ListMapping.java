/*
 * Keeps a list property with a prototype list and gives each owner its own copy. getPrototype
 * prepares the prototype's SQL once, setValue stores a clone of it in the owner's field via
 * reflection, and setOwnerOnList reuses a list already in that field.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.reflect.FieldUtils;

/**
 * ListMapping Makes it easier to refer to the list of a persistent object.
 */
public class ListMapping<T extends PersistentObjectI> {
    private PropertiedObject.Property<T> property;
    private PersistentList<T> prototype;
    /**
     * Set only after initSQL returns, so if initSQL throws it is tried again on the next
     * getPrototype call.
     */
    private boolean sqlInitialised;

    public ListMapping(PropertiedObject.Property<T> newName, PersistentList<T> newPrototype) {
        property = newName;
        prototype = newPrototype;
    }

    public PropertiedObject.Property<T> getProperty() {
        return property;
    }

    public PersistentList<T> getPrototype() throws Exception {
        if (!sqlInitialised) {
            prototype.initSQL();
            sqlInitialised = true;
        }

        return prototype;
    }

    public void setValue(PersistentObjectI owner) throws Exception {
        PersistentList<T> list = getPrototype().clone();
        FieldUtils.setValue(owner, getProperty().getName(), list);
        list.setOwner((PersistentObject) owner);

    }

    public void setOwnerOnList(PersistentObject owner) throws Exception {
        PersistentList<T> list = (PersistentList<T>) FieldUtils.getValue(owner, getProperty().getName());
        // A null field gets a new clone from setValue, which also sets its owner; an existing list
        // only has its owner updated.
        if (list == null) setValue(owner);
        else list.setOwner(owner);

    }
}
