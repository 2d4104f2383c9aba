package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ModCountMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.util.Assert;
import au.com.melvefen.util.LangUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;

/**
 * Class map which maps object properties to database columns and builds
 * objects from result sets.
 */
public abstract class AbstractColumnClassMap extends AbstractClassMap implements ColumnClassMap
{

	public AbstractColumnClassMap(final Class clazz)
	{
		super(clazz);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final String getColumn(final PropertiedObject.Property property)
	{
		return MappingUtils.getColForProperty(property, getMappings());
	}

	@Override
	public ListMapping[] getListMappings()
	{
		return new ListMapping[0];
	}

	/**
	 * Get mappings, this wraps the abstract getRawMappings method within this
	 * class so we can look for bad null data before going on and returning the
	 * raw mappings;
	 * 
	 * @return The mappings from getRawMappings
	 */
	public ColumnPropertyMapping[] getMappings()
	{
		// This is rebuilt on every call: getRawMappings runs again and a new mod count mapping is
		// appended each time. Only the table-name check is limited to the first call.
		final ColumnPropertyMapping[] mapings = addModCountMapping(getRawMappings());

		if (!mappingsSetup)
		{
			for (int i = 0; i < mapings.length; i++)
			{
				final ColumnPropertyMapping currentMap = mapings[i];
				// A null table is allowed. An empty table name fails the assertion, which names
				// the column.
				if (currentMap.getTable() != null)
				{
					Assert.isTrue(
							!currentMap.getTable().equalsIgnoreCase(""),
							"Columns need to have a table associated with them or null set as a tablename.  Column name:"
									+ currentMap.getCol() + " Current Map: " + currentMap.toString());
				}
			}

			// The flag is protected and shared with subclasses, which also set it when their own
			// mapping setup is done.
			mappingsSetup = true;
		}

		return mapings;
	}

	/**
	 * Add in a ModCountMapping if the mapped class is a SuperSaveable.
	 * 
	 * @param mappings
	 * @return the mappings, with a ModCountMapping appended if required
	 */
	protected ColumnPropertyMapping[] addModCountMapping(final ColumnPropertyMapping[] mappings)
	{
		if (SuperSaveable.class.isAssignableFrom(getTypeClass()))
		{
			// A new ModCountMapping instance is created on every call.
			final ColumnPropertyMapping[] modCountWrappedArray = new ColumnPropertyMapping[] { new ModCountMapping() };
			final ColumnPropertyMapping[] combined = LangUtils.joinArrays(mappings, modCountWrappedArray,
					ColumnPropertyMapping.class);
			return combined;
		}
		else
		{
			return mappings;
		}

	}

	/**
	 * Installs the required mappings to create the object.
	 * 
	 * @return the mappings for this class map
	 */
	public abstract ColumnPropertyMapping[] getRawMappings();

	@Override
	public PersistentList createList(final PropertiedObject.Property property) throws Exception
	{
		return MappingUtils.createList(property, getListMappings());
	}

	@Override
	public Reference createReference(final PropertiedObject.Property property) throws Exception
	{
		return MappingUtils.createReference(property, getMappings());
	}

	@Override
	public List<PersistentObjectI> getObjectList(final String query, final Object[] params,
			final DBConnectionInterface conn) throws Exception
	{

		final ResultSet rs = conn.executeQuery(query, params);
		// The result set is released in the finally block even when building an object fails
		// partway through.
		try
		{
			final List<PersistentObjectI> objects = new ArrayList<PersistentObjectI>();

			int objectCount = 0;
			while (rs.next())
			{
				final PersistentObjectI created = createFromResultSet(rs);
				objects.add(created);
				objectCount++;
				// The thread yields once every 1000 rows so that long loads give other threads a
				// turn. For example, 2500 rows yield after rows 1000 and 2000.
				if (objectCount % 1000 == 0)
				{
					Thread.yield();
				}

			}
			return objects;
		}
		finally
		{
			conn.release(rs);
		}

	}

	protected PersistentObjectI createFromResultSet(final ResultSet rs) throws Exception
	{

		final PersistentObjectI retval = createRawObject();
		// Properties are applied before init, so init sees the loaded values. The delegate cast is
		// only evaluated for PersistentObject instances and throws if the delegate is another
		// type.
		applyMappedProperties(retval, rs);
		// if the object is a PersistentObject we might want to call init.
		if (retval instanceof PersistentObject
				&& ((LPAPersistenceDelegate) PersistenceManager.getPersistenceDelegate()).isCallInitOnLoad())
		{
			((PersistentObject) retval).init();
		}
		return retval;
	}

	/**
	 * applies the mapped properties of a result set to an empty object.
	 * 
	 * @param obj
	 *            The object to apply the properties to.
	 * @param rs
	 *            The result set retrieved from the database.
	 * @throws Exception
	 */
	protected void applyMappedProperties(final PersistentObjectI obj, final ResultSet rs) throws Exception
	{
		final ColumnPropertyMapping[] mappings = getMappings();

		applyMappedProperties(this, mappings, getListMappings(), obj, rs);
	}

	/**
	 * Static utility method for applying a set of ColumnPropertyMappings, which
	 * can be used for query objects, when the result set may be from a query
	 * and not the object's underlying table.
	 * 
	 * @param classMap
	 * @param mappings
	 * @param listMappings
	 * @param obj
	 * @param rs
	 * @throws Exception
	 */
	protected static void applyMappedProperties(final ColumnClassMap classMap, final ColumnPropertyMapping[] mappings,
			final ListMapping[] listMappings, final PersistentObjectI obj, final ResultSet rs) throws Exception
	{
		// Column mappings are applied in array order, and all of them run before any list mapping.
		for (int i = 0; i < mappings.length; i++)
		{
			final ColumnPropertyMapping map = mappings[i];
			Object val = null;
			try
			{
				// If the read throws, val is still null, so the message reports a failed read with
				// value null.
				val = map.getFromResultSet(rs);
				map.setObjectFieldFromDBValue(obj, val);
			}
			catch (final Exception e)
			{
				String colNames = "";
				// Listing the columns for the message must not hide the original failure, so its
				// own errors are logged and replaced by a placeholder text.
				try
				{

					final ResultSetMetaData metaData = rs.getMetaData();

					// Result set column indexes start at 1. Each name is followed by ", ",
					// including the last.
					for (int colNameIndex = 1; colNameIndex <= metaData.getColumnCount(); colNameIndex++)
					{
						colNames += rs.getMetaData().getColumnName(colNameIndex) + ", ";
					}
				}
				catch (final Exception e2)
				{
					colNames = "Exception : could not resolve column names";
					MelveFen.LOG.warn("Exception generating column names in result set", e2);
				}
				throw new Exception("Couldn't apply mapped property" + "\nClass: " + classMap.getTypeClass()
						+ "\nClassMap: " + classMap + "\nDB Column: " + map.getCol() + "\nDB Table: " + map.getTable()
						+ "\nProperty: " + map.getProperty() + "\nValue: " + val + "\nValue class: "
						+ ((val != null) ? val.getClass().getName() : "null") + "\nApplied to " + obj.getClass()
						+ " instance ID: " + obj.getID() + "\nUsing mapping: " + map.getClass().getSimpleName()
						+ "\nResults set has " + colNames, e);
			}
		}
		for (int i = 0; i < listMappings.length; i++)
		{
			final ListMapping map = listMappings[i];
			try
			{
				// List mappings receive only the object and do not read from the result set.
				map.setValue(obj);
			}
			catch (final Exception e)
			{
				throw new Exception("Couldn't apply list property" + "\nClass: " + classMap.getTypeClass()
						+ "\nClassMap: " + classMap + "\nProperty: " + map.getProperty(), e);
			}
		}
	}

	@Override
	public PropertyMapping[] getPropertyMappings()
	{
		return getMappings();
	}

	@Override
	public Map<String, ?> getMetadata(final PropertiedObject.Property property)
	{
		return MappingUtils.getMetadataForProperty(property, getMappings());
	}

}
