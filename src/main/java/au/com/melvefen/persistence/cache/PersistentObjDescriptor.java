/*
 * Immutable key naming a persistent object by ID and class, used by CacheManager to look up and
 * invalidate entries without holding the object. Construction rejects a null ID. Equality needs
 * the same descriptor class, ID and object class. resolveObject and createResolvedDescriptor move
 * between the key and a loaded object.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;

import java.io.Serializable;

public class PersistentObjDescriptor<T extends PersistentObject> implements PersistentObjectI, Serializable {

    private final Long id;
    private final Class<T> clazz;


    public PersistentObjDescriptor(PersistentObjectI object) {
        this(object.getID(), (Class<T>) object.getObjectType());

    }

    public PersistentObjDescriptor(Long theId, Class<T> theClazz) {
        if (theId == null) {
            throw new IllegalArgumentException("Cannot create a descriptor from non-persisted object of class (ID is null): " + theClazz);
        }
        this.id = theId;
        this.clazz = theClazz;
    }

    @Override
    public Long getID() {
        return this.id;
    }

    @Override
    public Class<T> getObjectType() {
        return this.clazz;
    }

    @Override
    public boolean equals(Object other) {
        if (this.id == null) {
            return false;
        }
        // Runtime classes are compared, so a subclass of this descriptor never equals a plain one,
        // even with matching ID and type.
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        PersistentObjDescriptor theOther = (PersistentObjDescriptor) other;
        if (!this.id.equals(theOther.id)) {
            return false;
        }
        return this.clazz.equals(theOther.clazz);
    }

    @Override
    public int hashCode() {
        // Each compound multiply narrows the product to int, wrapping on overflow; ID 2 gives 694
        // before the class hash is multiplied in. Equal descriptors still get equal hashes.
        int hash = 347;
        hash *= (this.id != null ? this.id : 1);
        hash *= this.clazz.hashCode();
        return hash;
    }

    @Override
    public boolean isPersistent() {
        return this.getID() != null;
    }

    @Override
    public String toString() {
        return this.clazz.getSimpleName() + " : " + this.getID();
    }

    public T resolveObject() {
        if (!this.isPersistent()) {
            return null;
        }
        return PersistenceManager.getByID(this.getID(), this.getObjectType());
    }

    public PersistentObjDescriptor createResolvedDescriptor(PersistentObject resolved) {
        // Returns this when the loaded object already matches; otherwise a descriptor is built
        // from the object's own type and ID.
        if (resolved.getObjectType().equals(this.clazz) && resolved.getID().equals(this.getID())) {
            return this;
        } else {
            return new PersistentObjDescriptor(resolved);
        }
    }
}
