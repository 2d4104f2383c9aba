/*
 * Maps one class to one database table and runs its row operations: insert, update, delete, a
 * change check, and table lock and unlock around versioned updates. Every SQL string it reuses is
 * built on first use inside synchronized (this) and then kept in a field. getMappings builds the
 * mapping array once and stamps each mapping with this table's name. Column lists, writable
 * properties and parameter arrays are all derived from that array, so parameters come out in
 * mapping order. Updates on versioned maps must go lock, version check, update, then unlock.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.OptimisticLockException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.VersionMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.DBConnectionInterface;

public abstract class AbstractQueryableColumnClassMap<O> extends AbstractColumnClassMap implements
		QueryableColumnClassMap
{

	// SQL statements used by class map.
	private String insertSQL, updateSQL, deleteSQL, changedSQL, unlockSQL, lockSQL;
	/**
	 * Column order of the cached insertSQL; when an ID strategy exists, position 0 holds "ID".
	 */
	private String[] insertCols;
	private IDGenerationStrategy idStrategy;
	private PropertiedObject.Property[] writableProperties;
	private final String objectTable;

	/**
	 * Filled once by getMappings, after which mappingsSetup is true.
	 */
	private ColumnPropertyMapping[] mappings;

	public AbstractQueryableColumnClassMap(final String table, final Class<? extends PersistentObjectI> clazz)
	{
		super(clazz);

		objectTable = table;
		// This hook runs inside this constructor, so a subclass override runs before that
		// subclass's own field initialisers and constructor body.
		idStrategy = createIdGenerationStrategy();
	}

	/**
	 * With the default null strategy, insertObject takes the ID from whatever conn.executeInsert
	 * returns.
	 */
	protected IDGenerationStrategy createIdGenerationStrategy()
	{
		return null;
	}

	@Override
	public IDGenerationStrategy getIdGenerationStrategy()
	{
		return idStrategy;
	}

	@Override
	public ClassMap getLockableClassMap()
	{
		// The object that insertObject locks while generating an ID and inserting; subclasses may
		// return a different map so several maps share one lock.
		return this;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final String getTable()
	{
		return objectTable;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public long insertObject(final PersistentObjectSnapshot toInsert, final DBConnectionInterface conn) throws Exception
	{
		if (insertSQL == null)
		{
			synchronized (this)
			{
				insertCols = getColsForProps(getWritableProperties());

				if (idStrategy != null)
				{
					// Shifts the columns right by one to put ID first, e.g. [Name, Age] becomes
					// [ID, Name, Age].
					final String[] newCols = new String[insertCols.length + 1];
					System.arraycopy(insertCols, 0, newCols, 1, insertCols.length);
					newCols[0] = "ID";
					insertCols = newCols;
				}

				insertSQL = SQL.insert(getTable(), insertCols);
			}
		}

		final Object[] params = new Object[insertCols.length];

		// An offset of 1 leaves slot 0 free for the ID, which is set just below.
		fillOutParamsArray(toInsert, params, insertCols, idStrategy == null ? 0 : 1);

		long id = 0;
		// if we have an ID strategy we need to set the ID of the object.
		if (idStrategy != null)
		{
			params[0] = toInsert.get(PersistentObject.Properties.ID);

			// only generate a new ID if the snapshot doesn't already have one
			if (params[0] == null)
			{
				// Generating the ID and inserting the row share one lock, so another thread using
				// the same lock object cannot take the next ID before this row is written.
				synchronized (getLockableClassMap())
				{
					final Long newId = idStrategy.generateNextId(conn);
					id = newId.longValue();
					params[0] = newId;

					conn.executeInsert(insertSQL, params);
				}
			}
			else
			{
				// An ID already present in the snapshot must be a Long, or this cast throws
				// ClassCastException.
				id = ((Long) params[0]).longValue();
				conn.executeInsert(insertSQL, params);
			}
		}
		else
		{
			id = conn.executeInsert(insertSQL, params);
		}

		return id;
	}

	@Override
	public void updateObject(final PersistentObjectSnapshot<?> toUpdate, PropertiedObject.Property[] showPropertiesParam,
			final DBConnectionInterface conn) throws Exception
	{
		try
		{
			PropertiedObject.Property[] showProperties = showPropertiesParam;
			// Locks before the version check so the checked row cannot change until the update
			// runs; checkVersion throws OptimisticLockException on a version mismatch.
			if (isVersioned() && SQL.supportsLock())
			{
				lockTable(conn);
				checkVersion(toUpdate, conn);
			}

			// Only use the cached SQL if we are asking for all writable
			// properties.
			if (updateSQL == null && showProperties == null)
			{
				synchronized (this)
				{
					updateSQL = getUpdateSQL(getColsForProps(getWritableProperties()));
				}
			}

			String executeSQL;

			if (showProperties != null)
			{
				// Get the update SQL on all assigned properties.
				executeSQL = getUpdateSQL(getColsForProps(showProperties));
			}
			else
			{
				executeSQL = updateSQL;
				// If we don't have assigned properties use all writable properties from this class.
				showProperties = getWritableProperties();
			}

			// One extra slot holds the ID for the WHERE clause as the last parameter.
			final Object[] params = new Object[showProperties.length + 1];

			// Parameters fill from index 0 in mapping order, which matches the column order
			// getColsForProps produced for the SQL.
			fillOutParamsArray(toUpdate, params, getColsForProps(showProperties), 0);

			params[params.length - 1] = toUpdate.get(PersistentObject.Properties.ID);
			conn.execute(executeSQL, params);
		}
		finally
		{
			// Runs whether the update succeeds or throws, so the table lock is released either
			// way.
			if (isVersioned() && SQL.supportsLock())
			{
				unlockTable(conn);
			}
		}
	}

	protected final String getUpdateSQL(final String[] showCols)
	{
		return SQL.update(getTable(), showCols, isVersioned());
	}

	protected String[] getColsForProps(final PropertiedObject.Property[] props)
	{
		return getColsForProps(this, props);
	}

	/**
	 * Find the properties specified for the classmap specified, using the
	 * ColumnClassMap passed in.
	 * 
	 * @param classMap
	 *            - the classMap to retrieve columns for
	 * @param props
	 *            - properties to retrieve columns for
	 * @return String[] - columns that match the properties passed to the classMap passed in.
	 */
	protected static String[] getColsForProps(final QueryableColumnClassMap classMap,
			final PropertiedObject.Property[] props)
	{

		// The set is only for lookup; output order follows the mappings, not props. For props
		// [Age, Name] with mappings Name then Age, the result is [NameCol, AgeCol].
		final Set<PropertiedObject.Property> propSet = new HashSet<PropertiedObject.Property>(Arrays.asList(props));

		final ColumnPropertyMapping[] maps = classMap.getMappings();
		// Initial capacity is one less than the mapping count, leaving out an ID mapping; an empty
		// mappings array makes this constructor throw IllegalArgumentException.
		final List<String> cols = new ArrayList<String>(maps.length - 1);
		for (int i = 0; i < maps.length; i++)
		{
			final ColumnPropertyMapping map = maps[i];
			// ID is never returned here, since callers place it themselves, either first in the
			// insert or in the update's WHERE clause.
			if (!(map instanceof IDMapping))
			{
				if (propSet.contains(map.getProperty()))
				{
					cols.add(map.getCol());
				}
			}
		}
		return cols.toArray(new String[cols.size()]);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void deleteObject(final PersistentObjDescriptor toDelete, final DBConnectionInterface conn)
			throws Exception
	{
		if (deleteSQL == null)
		{
			synchronized (this)
			{
				// Deletes by ID alone, using the descriptor's ID as the only parameter.
				deleteSQL = SQL.delete(getTable());
			}
		}

		final Object[] params = new Object[] { toDelete.getID() };

		conn.execute(deleteSQL, params);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChanged(final PersistentObjectSnapshot toCheck, final DBConnectionInterface conn) throws Exception
	{
		if (changedSQL == null)
		{
			synchronized (this)
			{
				// Selects every column of this table for the row whose ID column matches.
				changedSQL = "SELECT " + getTable() + ".* FROM " + getTable() + " WHERE "
						+ getColumn(PersistentObject.Properties.ID) + " = ?";
			}
		}

		boolean different = false;

		final ResultSet rs = conn.executeQuery(changedSQL, new Long[] { toCheck.getID() });
		try
		{
			if (!(rs.next()))
			{
				// A missing row is treated as an error rather than as a change.
				throw new IllegalStateException("Cannot find " + toCheck.getObjectType() + " with ID "
						+ toCheck.getID() + " in DB with SQL " + changedSQL);
			}

			final ColumnPropertyMapping[] mappings = getMappings();

			// Stops at the first mapping whose snapshot value differs from the stored value.
			for (int i = 0; i < mappings.length && !different; i++)
			{
				final ColumnPropertyMapping mapping = mappings[i];
				different = mapping.hasChanged(mapping.getDBValueFromSnapshot(toCheck), mapping.getFromResultSet(rs));

				// Values are read a second time only to log them when debugging.
				if (Config.isDebuging() && different)
				{
					final Object objectVal = mapping.getDBValueFromSnapshot(toCheck);
					final Object dbVal = mapping.getFromResultSet(rs);
					MelveFenLog.LOG.info("Has changed was different for :" + getClass().getSimpleName() + " on index: "
							+ i + " prop:" + mapping.getProperty() + ",  ObjVal: " + objectVal + ",  dbVal: " + dbVal);
				}
			}
		}
		finally
		{
			conn.release(rs);
		}
		return different;
	}

	@Override
	public void preload(final PersistentObjectI toPreload)
	{

	}

	@Override
	public ColumnPropertyMapping[] getMappings()
	{
		// Unlike the parent version, this sets each mapping's table itself, so the empty-table
		// check there does not apply.
		if (!mappingsSetup)
		{
			synchronized (this)
			{
				final ColumnPropertyMapping[] colMaps = addModCountMapping(getRawMappings());

				for (int i = 0; i < colMaps.length; i++)
				{
					final ColumnPropertyMapping currentMap = colMaps[i];
					currentMap.setTable(getTable());
				}

				mappings = colMaps;
				mappingsSetup = true;
			}
		}

		return mappings;
	}

	@Override
	public PropertiedObject.Property[] getWritableProperties()
	{
		if (writableProperties == null)
		{
			synchronized (this)
			{
				// Computed once and cached; later calls return the same array.
				writableProperties = getWritableProperties(this);
			}
		}

		return writableProperties;
	}

	/**
	 * Collects the properties of all mappings of the class map which are not read only.
	 * 
	 * @param classMap
	 *            - the classMap to retrieve the writable properties for
	 * @return the writable properties
	 */
	public static PropertiedObject.Property[] getWritableProperties(final QueryableColumnClassMap classMap)
	{
		final ColumnPropertyMapping[] maps = classMap.getMappings();
		final List<PropertiedObject.Property> writablePropertyList = new ArrayList<PropertiedObject.Property>(
				maps.length);
		for (int i = 0; i < maps.length; i++)
		{
			final ColumnPropertyMapping map = maps[i];
			// Read-only mappings are left out, so they appear in no insert or update column list.
			if (!map.isReadOnly())
			{
				writablePropertyList.add(map.getProperty());
			}
		}
		return writablePropertyList.toArray(new PropertiedObject.Property[writablePropertyList.size()]);
	}

	protected Object[] fillOutParamsArray(final PersistentObjectSnapshot source, final Object[] array,
			final String[] cols, final int arrayOffset) throws Exception
	{
		return fillOutParamsArray(this, source, array, cols, arrayOffset);
	}

	/**
	 * Fills the array, starting at arrayOffset, with the DB values of the snapshot for
	 * the given columns. ID, discriminator and version mappings are skipped and each
	 * column is only written once.
	 */
	protected static Object[] fillOutParamsArray(final QueryableColumnClassMap classMap,
			final PersistentObjectSnapshot source, final Object[] array, final String[] cols, final int arrayOffset)
			throws Exception
	{
		// Each column is removed after its first use, so when two mappings share a column only the
		// first one supplies a value.
		final Set<String> colSet = new HashSet<String>(Arrays.asList(cols));
		final ColumnPropertyMapping[] maps = classMap.getMappings();
		int paramsPos = arrayOffset;
		for (int i = 0; i < maps.length; i++)
		{
			final ColumnPropertyMapping map = maps[i];
			// ID, discriminator and version values are never taken from the snapshot here.
			if (!(map instanceof IDMapping) && !(map instanceof DiscriminatorColumnMapping)
					&& !(map instanceof VersionMapping) && colSet.contains(map.getCol()))
			{
				final Object val = map.getDBValueFromSnapshot(source);
				array[paramsPos] = val;
				// The position only advances when a value is written, so values pack densely from
				// arrayOffset in mapping order.
				paramsPos++;
				colSet.remove(map.getCol());
			}
		}
		return array;
	}

	private void checkVersion(final PersistentObjectSnapshot toUpdate, final DBConnectionInterface conn)
			throws OptimisticLockException, Exception
	{
		final Integer version = toUpdate.getVersion();
		// The ID is concatenated into the condition rather than bound as a parameter.
		final String checkVersion = SQL.select(new String[] { "Version" }, objectTable, new String[] { "ID = "
				+ toUpdate.getID() });
		final ResultSet rs = conn.executeQuery(checkVersion);
		// With no stored row, the lock is released and the method returns without error, so the
		// update still runs.
		if (!rs.next())
		{

			unlockTable(conn);
			conn.release(rs);
			return;
		}
		// The stored Version is read as an Integer; a null snapshot version never equals it, so
		// that case throws OptimisticLockException.
		final Integer newVersion = (Integer) rs.getObject(1);
		conn.release(rs);
		if (!newVersion.equals(version))
		{
			unlockTable(conn);
			throw new OptimisticLockException("The record ID " + toUpdate.getID() + " has changed in the table "
					+ objectTable + ". The version is now " + newVersion + " and you are updating from version "
					+ version + ".", null, toUpdate);

		}
	}

	private void lockTable(final DBConnectionInterface conn) throws SQLException, UnsupportedOperationException
	{
		if (lockSQL == null)
		{
			synchronized (this)
			{
				// Both strings are built together, so unlockSQL is set once lockTable has run.
				lockSQL = SQL.lock(getTable());
				unlockSQL = SQL.unlock();
			}
		}
		conn.execute(lockSQL);

	}

	private void unlockTable(final DBConnectionInterface conn) throws SQLException
	{
		// Depends on lockTable having run earlier to build unlockSQL.
		conn.execute(unlockSQL);
	}

	@Override
	public boolean supportsQueries()
	{
		// Overrides the base class's false to mark this map as usable for queries.
		return true;
	}

}
