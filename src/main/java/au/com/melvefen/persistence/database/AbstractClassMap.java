package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;

import melvefen.database.DBConnectionInterface;

/**
 * Base implementation of ClassMap, provides the means to instantiate the
 * objects using reflection through their public no-argument constructor.
 */
public abstract class AbstractClassMap implements ClassMap
{

	private final Class objectClass;

	protected boolean mappingsSetup = false;

	/**
	 * Constructs a class map for the specified class.
	 * 
	 * @param clazz
	 */
	public AbstractClassMap(final Class clazz)
	{
		objectClass = clazz;
	}

	protected final PersistentObjectI createRawObject() throws Exception
	{
		try
		{
			// The mapped class needs an accessible no-argument constructor and must implement
			// PersistentObjectI. Either failure, including the cast, is rethrown with the type
			// name.
			return (PersistentObjectI) getTypeClass().newInstance();
		}
		catch (final Exception e)
		{
			final String s = "Cannot construct object of type " + getTypeClass();
			throw new Exception(s, e);
		}

	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object other)
	{
		if (other == null)
		{
			return false;
		}
		// Maps are equal only when both the map class and the mapped type match. Since hashCode
		// uses the mapped type alone, it stays consistent with this.
		if (other.getClass().equals(this.getClass()) && ((AbstractClassMap) other).objectClass.equals(this.objectClass))
		{
			return true;
		}

		return false;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		return this.objectClass.hashCode();
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 */
	@Override
	public Class getTypeClass()
	{
		return objectClass;
	}

	/**
	 * Always reports the object as changed.
	 */
	public boolean hasChanged(final PersistentObjectSnapshot toCheck, final DBConnectionInterface conn)
			throws Exception
	{
		return true;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void preload(final PersistentObjectI toPreload)
	{
		return;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVersioned()
	{
		return false;
	}

	@Override
	public boolean supportsQueries()
	{
		return false;
	}

}
