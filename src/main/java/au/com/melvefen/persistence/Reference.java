package au.com.melvefen.persistence;

import java.io.Serializable;

/**
 * This interface is used to reference {@link PersistentObjectI} instances from other {@link PersistentObjectI} instances.
 */
public interface Reference<T extends PersistentObjectI> extends Serializable, Cloneable, SaveableChild, InitializeSql {
	/**
	 * Get the referenced object
	 * 
	 * @return The referenced object if found, null if this reference is null, or if the reference is not expanded and the
	 *         persistence method did not return the referenced object
	 */
	public T get();

	/**
	 * Set the object that this objects points to
	 * 
	 * @param ref The object that this object reference will refer to
	 */
	public void set(T ref);

	/**
	 * Is this reference empty?
	 * 
	 * @return True if this reference does not point to anything, false otherwise;
	 */
	public boolean isNull();

	/**
	 * Is the referenced object in this reference?
	 * 
	 * @return True if the reference can directly retrieve the ojbect it refers to
	 */
	public boolean isExpanded();

	/**
	 * Set the owner of this reference, the object to whom this reference belongs
	 * 
	 * @param o The owner of this reference
	 */
	public void setOwner(PersistentObject o);

	/**
	 * Set the id of the object for this reference.
	 * 
	 * @param objectID The is of the object for this reference
	 */
	public void setObjectID(Long objectID);

	/**
	 * Get the id of the object for this reference.
	 * 
	 * @return The id of the object for this reference.
	 */
	public Long getObjectID();

	/**
	 * Do this references belong to the same session as its owner?
	 * 
	 * @return True if this reference and its owner belong to the same object database context, false otherwise
	 */
	public boolean belongsToOwner();

	/**
	 * Get the type of the object this reference refers to
	 * 
	 * @return The Class of the object that this reference can refer to
	 */
	public Class<T> getType();

	/**
	 * Clone this reference
	 * 
	 * @return The clone of this object
	 */
	public Object clone();

	/**
	 * No contract is documented here. Since get() returns null for an unexpanded reference, check
	 * isExpanded() before relying on get().
	 */
	public void collapse();

}
