package melvefen.database;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.Serializable;

/**
 * ID 0 marks an object that has not been saved. Equality and hashing are keyed on the runtime
 * class plus the ID.
 */
public class DatabaseObject implements Serializable, PersistentObjectI, PropertiedObject {

    /**
     * Source of the temporary negative IDs handed out by getNewID. It is shared by every subclass
     * and guarded by the class lock.
     */
    private static int newID = -1;

    /**
     * The database id for this melvefen.database object
     */
    protected long ID;

    public static class Props extends PropertiedObject.Props {
        public Property ID;
    }

    public final static Props Properties = new Props();

    /**
     * Provides melvefen.database object base functionality by requiring access to an melvefen.database ID
     *
     * @param objID long The unique ID relating to this melvefen.database object
     */
    protected DatabaseObject(long objID) {
        ID = objID;
    }

    /**
     * Returns the id corresponding with this object, each object is created with an ID, ID's are
     * then mapped to a melvefen.database to facilitate uniqueness.
     *
     * @return Long The ID of this object
     */
    @Override
    public Long getID() {
        return ID;
    }

    public static long getID(DatabaseObject obj) {
        // A null object maps to 0, the same ID that isPersistent treats as unsaved.
        return obj != null ? obj.getID() : 0;
    }

    /**
     * Sets the id. Used by the melvefen.database to set the ID once an object is created and persisted.
     *
     * @param objID long The unique ID relating to this melvefen.database object
     */
    synchronized protected void setID(long objID) {
        // Changing the ID changes hashCode, so don't call this while the object is held in a
        // hash-based set or used as a map key.
        ID = objID;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Only saved objects (ID > 0) of exactly the same runtime class are compared by ID.
        // Anything else, including unsaved objects and subclass instances, falls back to identity.
        if (!(ID > 0 && this.getClass().equals(other.getClass()))) {
            return super.equals(other);
        }
        return ID == ((DatabaseObject) other).ID;
    }

    @Override
    public int hashCode() {
        // The class name is part of the hash, so an ID 5 object of one class and an ID 5 object of
        // another usually hash apart. Equal objects always produce the same hash.
        String hashString = this.getClass().toString() + Long.toString(ID);
        return hashString.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + " [" + ID + "]";
    }

    protected synchronized static int getNewID() {
        // Counting down from -1 eventually steps past Integer.MIN_VALUE and wraps to MAX_VALUE.
        // Restarting at -1 at that point keeps the handed-out IDs negative.
        if (newID == Integer.MAX_VALUE) {
            newID = -1;
        }
        return newID--;
    }

    /**
     * Checks if this object has been saved to the melvefen.database (true) or if it is new/hasn't been stored yet (false).
     */
    @Override
    public boolean isPersistent() {
        return getID().intValue() != 0;
    }

    @Override
    public Class<? extends PersistentObjectI> getObjectType() {
        return this.getClass();
    }

    @Override
    public final <T> T getPropertyValue(Property<T> prop) {
        return PropsHelper.getPropertyValue(this, prop);
    }

    @Override
    public Props getProperties() {
        return null;
    }

}
