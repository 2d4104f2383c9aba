/*
 * Wraps an existing snapshot and passes each property and version call through to it, while always
 * reporting itself as not persistent. The superclass is built with the wrapped snapshot's object
 * type and a second argument of 0. Reads, adds and version changes all act on the wrapped
 * snapshot, so changes made through this wrapper show up in that snapshot too.
 */
package au.com.melvefen.persistence;

import java.util.List;
import java.util.Set;

public class SyncPersistentObjectSnapshot<T extends PersistentObject> extends PersistentObjectSnapshot<T>
{
	/**
	 * Every overridden method reads or changes this wrapped snapshot.
	 */
	private PersistentObjectSnapshot<T> snapshot;
	
	public SyncPersistentObjectSnapshot(PersistentObjectSnapshot<T> yourSnapshot)
	{
		// yourSnapshot must be non-null, because its getObjectType is called before the field is
		// assigned.
		super(yourSnapshot.getObjectType(), 0);
		snapshot = yourSnapshot;
	}
	
	
	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#isPersistent()
	 */
	@Override
	public boolean isPersistent()
	{
		// Returns false whatever the wrapped snapshot reports.
		return false;
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#getID()
	 */
	@Override
	public Long getID()
	{
		return snapshot.getID();
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#getObjectType()
	 */
	@Override
	public Class<T> getObjectType()
	{
		return snapshot.getObjectType();
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#add(au.com.melvefen.persistence.PropertiedObject.Property, java.lang.Object)
	 */
	@Override
	public <V> PersistentObjectSnapshot add(
			au.com.melvefen.persistence.PropertiedObject.Property<V> property,
			V value)
	{
		this.snapshot.add(property, value);
		// Returning this wrapper, not the wrapped snapshot, keeps chained add calls going through
		// the wrapper.
		return this;
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#get(au.com.melvefen.persistence.PropertiedObject.Property)
	 */
	@Override
	public <V> V get(
			au.com.melvefen.persistence.PropertiedObject.Property<V> property)
	{
			return snapshot.get(property);
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#contains(au.com.melvefen.persistence.PropertiedObject.Property)
	 */
	@Override
	public boolean contains(
			au.com.melvefen.persistence.PropertiedObject.Property property)
	{
		return snapshot.contains(property);
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#getPropertyNames()
	 */
	@Override
	public List<String> getPropertyNames()
	{
		return snapshot.getPropertyNames();
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#getProperties()
	 */
	@Override
	public Set<au.com.melvefen.persistence.PropertiedObject.Property<?>> getProperties()
	{
		return snapshot.getProperties();
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#getVersion()
	 */
	@Override
	public Integer getVersion()
	{
		return snapshot.getVersion();
	}

	/**
	 * @see au.com.melvefen.persistence.PersistentObjectSnapshot#incrementVersion()
	 */
	@Override
	public Integer incrementVersion()
	{
		// The increment is applied to the wrapped snapshot, and its result is returned unchanged.
		return snapshot.incrementVersion();
	}
}
