/*
 * A lazily loaded reference that holds either a resolved object or only the ID of one to load
 * later, with a non-null objectID meaning collapsed. get() calls the subclass's resolve() when not
 * expanded, checks the result against the declared type, stores it and clears the ID; collapse()
 * turns an expanded referent back into its ID so it can be resolved again. Serialization can
 * collapse the reference for the write only, and the transient type is written and read back by
 * class name. The save, prepare, delete and change-check methods forward to the referent, and only
 * when the declared type is Saveable or SaveableChild.
 */
package au.com.melvefen.persistence.reference;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.serialization.SerializationHelper;
import au.com.melvefen.reflect.ReflectUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import melvefen.database.DatabaseObject;

public abstract class AbstractReference<T extends PersistentObjectI> implements Reference<T> {

	/** The ID of the referenced object while collapsed. */
	protected Long objectID;
	/**
	 * The resolved object, meaningful only while expanded; with objectID also null the reference
	 * is empty.
	 */
	protected T reference;
	/**
	 * Held only inside collapse().
	 */
	private final ReentrantLock lock = new ReentrantLock();

	/** The owner. */
	private PersistentObject owner;

	/**
	 * When true, writeObject writes the referent's ID in place of the referent itself.
	 */
	private boolean collapseOnSerialize;

	/** The type. */
	private transient Class<T> type;

	/**
	 * Instantiates a new reference.
	 */
	public AbstractReference(final Class<T> refType) {
		type = refType;
	}

	/**
	 * Returns this so it can be chained after the constructor, e.g. new
	 * SingletonReference<>(type).collapseOnSerialize(true).
	 */
	public AbstractReference<T> collapseOnSerialize(final boolean collapse) {
		collapseOnSerialize = collapse;
		return this;
	}

	@Override
	public boolean belongsToOwner() {
		return true;
	}

	@Override
	public boolean isNull() {
		// A collapsed reference with an ID counts as non-null here even if resolving it later
		// yields null.
		return reference == null && objectID == null;
	}

	@Override
	public final Class<T> getType() {
		return type;
	}

	@Override
	public final Class<T> getObjectType() {
		return getType();
	}

	@Override
	public T get() {

		if (!isExpanded()) {
			try {
				final T newReference = resolve();
				// resolve() may return a subclass, so the check is assignability to type, not
				// equality.
				if (newReference != null && !type.isAssignableFrom(newReference.getClass())) {
					throw new IllegalArgumentException("This reference can only store objects of " + type + " or its subclasses, insted got : " + newReference.getClass());
				}

				// An ID that resolves to nothing is only logged; the null is still stored and the
				// ID cleared below, so later get() calls return null without resolving again.
				if (objectID != null && newReference == null) {
					final String msg = "Could not resolve Object ID : " + objectID + " of class:" + getType() + (owner != null ? " for owner :" + owner.getID() + " of class " + owner.getObjectType() : " without owner.");
					MelveFenLog.LOG.warn(msg);
				}
				reference = newReference;
				// Clear the object ID so that the isExpanded() call is valid.
				objectID = null;
			} catch (final Exception e) {
				throw new RuntimeException("Error downloading persistent reference data", e);
			}
		}
		return reference;
	}

	@Override
	public boolean isExpanded() {
		// Expansion is decided by objectID alone; subclasses that keep their own state override
		// this, which also changes when get() resolves.
		return objectID == null;
	}

	@Override
	public void set(final T value) {
		// Null is accepted and leaves an expanded, empty reference.
		if (value != null && !type.isAssignableFrom(value.getClass())) {
			throw new IllegalArgumentException("This reference can only store objects of " + type + " or its subclasses");
		}
		objectID = null;
		reference = value;
	}

	/**
	 * Sets the object id.
	 * 
	 * @param newObjectID
	 *            the new object id
	 */
	@Override
	public void setObjectID(final Long newObjectID) {
		// Passing null here leaves the reference expanded and empty, since isExpanded() only
		// checks objectID.
		objectID = newObjectID;
		reference = null;
	}

	/**
	 * Gets the object id.
	 * 
	 * @return the object id
	 */
	@Override
	public final Long getObjectID() {
		// A stored ID wins; otherwise the ID is derived from the referent. A DatabaseObject with
		// ID 0 yields null, and referents of any other kind also yield null.
		if (!isExpanded()) {
			return objectID;
		}
		if (reference != null) {
			if (reference instanceof PersistentObject) {
				return reference.getID();
			} else if (reference instanceof DatabaseObject) {
				final DatabaseObject databaseObject = (DatabaseObject) reference;
				if (databaseObject.getID() > 0) {
					return databaseObject.getID();
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	@Override
	public final Long getID() {
		return getObjectID();
	}

	@Override
	public final boolean isPersistent() {
		// True whenever an ID is known, either stored while collapsed or taken from a saved
		// referent.
		return getObjectID() != null;
	}

	@Override
	public final void setOwner(final PersistentObject newOwner) {
		owner = newOwner;
	}

	/**
	 * Gets the owner.
	 * 
	 * @return the owner
	 */
	protected PersistentObject getOwner() {
		return owner;
	}

	/**
	 * Loads the referenced object.
	 * 
	 * @return the referenced object
	 * @throws Exception
	 */
	protected abstract T resolve() throws Exception;

	@Override
	public Object clone() {
		try {
			// Object.clone is shallow, so the copy shares the referent, owner and lock instances.
			// If cloning is refused, the error is logged and null is returned.
			return super.clone();
		} catch (final CloneNotSupportedException e) {
			MelveFenLog.LOG.error("Reference clone not supported.", e);
			return null;
		}
	}

	@Override
	public void saveChild() {
		// The check is on the declared type, so it throws even when the reference is empty.
		if (!Saveable.class.isAssignableFrom(getType()) && !SaveableChild.class.isAssignableFrom(getType())) {
			throw new UnsupportedOperationException("Cannot call save unless the object being referenced implements Saveable or SaveableChild");
		}
		// A collapsed reference has no object in memory, so nothing is saved.
		if (isExpanded() && reference != null) {
			// Saveable is tested first, so a referent implementing both interfaces gets save(),
			// not saveChild().
			if (reference instanceof Saveable) {
				((Saveable) reference).save();
			} else if (reference instanceof SaveableChild) {
				((SaveableChild) reference).saveChild();
			}
		}
	}

	@Override
	public void prepareForSave(final SaveContext context) {
		if (!Saveable.class.isAssignableFrom(getType()) && !SaveableChild.class.isAssignableFrom(getType())) {
			throw new UnsupportedOperationException("Cannot call prepareForSave unless the object being referenced implements Saveable or SaveableChild");
		}
		// Same dispatch order as saveChild: Saveable before SaveableChild.
		if (isExpanded() && reference != null) {
			if (reference instanceof Saveable) {
				((Saveable) reference).prepareForSave(context);
			} else if (reference instanceof SaveableChild) {
				((SaveableChild) reference).prepareForSave(context);
			}
		}
	}

	@Override
	public void deleteChild() {
		if (!Saveable.class.isAssignableFrom(getType()) && !SaveableChild.class.isAssignableFrom(getType())) {
			throw new UnsupportedOperationException("Cannot call delete unless the object being referenced implements Saveable or SaveableChild");
		}
		get(); // populate the reference before deleting, so parents know
				// to save the link is null.
		if (reference != null) {
			if (reference instanceof Saveable) {
				((Saveable) reference).delete();
			} else if (reference instanceof SaveableChild) {
				((SaveableChild) reference).deleteChild();
			}
		}
	}

	@Override
	public boolean hasChildChanged() {
		if (!Saveable.class.isAssignableFrom(getType()) && !SaveableChild.class.isAssignableFrom(getType())) {
			throw new UnsupportedOperationException("Cannot call hasChanged unless the object being referenced implements Saveable or SaveableChild");
		}
		// Reports false when collapsed or empty, since no loaded object can have changed.
		if (isExpanded() && reference != null) {
			if (reference instanceof Saveable) {
				return ((Saveable) reference).hasChanged();
			} else if (reference instanceof SaveableChild) {
				return ((SaveableChild) reference).hasChildChanged();
			}
		}
		return false;
	}

	private void writeObject(final java.io.ObjectOutputStream stream) throws IOException {
		T tempReference = null;
		// The referent is kept aside so the in-memory reference can be restored after the ID-only
		// form is written.
		if (collapseOnSerialize) {
			if (isExpanded()) {
				// save this for later..
				tempReference = reference;
				// Collapse this on serialization.
				collapse();
			}
		}

		// Writes the non-transient fields, including the objectID set by collapse(); type is
		// transient and follows as a class name.
		stream.defaultWriteObject();
		SerializationHelper.writeClass(type, stream);

		// tempReference is null when nothing was collapsed, so an empty or unflagged reference is
		// left as it was written.
		if (tempReference != null) {
			this.reference = tempReference;
			this.objectID = null;
		}
	}

	private void readObject(final java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Must read in the same order writeObject wrote: default fields first, then the class
		// name.
		type = (Class<T>) SerializationHelper.readClass(in);
	}

	@Override
	public void collapse() {
		lock.lock();
		try {
			if (isExpanded()) {
				// Cache the Object ID so we can resolve again later.
				if (reference != null) {
					if (reference instanceof PersistentObject) {
						// A PersistentObject without an ID could not be reloaded later, so
						// collapsing it is refused.
						if (!reference.isPersistent()) {
							throw new IllegalStateException("Cannot collapse reference, as referent is not persistent and cannot be reloaded from DB: " + reference + " of class " + reference.getClass());
						}
					}
					// getObjectID() runs while still expanded, so it derives the ID from the
					// referent; it must come before the referent is cleared.
					objectID = getObjectID();
					reference = null;
				}
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String toString() {
		String str;
		// A collapsed reference prints as, e.g., "Ref=[Account #42]", without loading the object.
		if (objectID != null) {
			str = ReflectUtils.getShortClassName(type) + " #" + objectID;
		} else if (reference != null) {
			str = reference.toString();
		} else {
			str = "null";
		}
		return "Ref=[" + str + "]";
	}

	/**
	 * Returns the raw field without resolving, so a collapsed reference gives null.
	 */
	public synchronized Object getReference() {
		return reference;
	}
}
