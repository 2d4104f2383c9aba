/*
 * Translates references to persistent objects by their numeric ID, loading each object through
 * PersistenceManager, and builds the choice list by querying the objects of the class.
 * setQueryParts must be called before getOptions for its where and order text to take effect;
 * empty text clears either part.
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.StringQueryComponent;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

@SuppressWarnings("rawtypes")
public class ReferenceTranslator extends AbstractSearchValueTranslator
{
	private final Class<? extends PersistentObject> objectClazz;
	private String where = null;
	private String order = null;

	public ReferenceTranslator(final Class<? extends PersistentObject> yourClazz)
	{
		objectClazz = yourClazz;
	}

	public void setQueryParts(final String where, final String order)
	{
		// Empty strings are stored as null so getOptions skips that clause.
		this.where = StringUtils.isEmpty(where) ? null : where;
		this.order = StringUtils.isEmpty(order) ? null : order;
	}

	@Override
	protected Object translateNonNullString(final String string)
	{
		try
		{
			// Non-numeric text throws NumberFormatException, which is caught below, logged and
			// turned into null, as is any failure loading the object.
			final long id = Long.parseLong(string);
			final PersistentObject resolvedValue = PersistenceManager.getByID(id, objectClazz);
			return resolvedValue;
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Cannot get reference search criteria " + string, ex);
			return null;
		}

	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		// Stores only the ID, the same number translateNonNullString parses back.
		return String.valueOf(((PersistentObject) value).getID());
	}

	@Override
	protected Object getDefaultValue()
	{
		return null;
	}

	@Override
	public String getFormat()
	{
		return "Ref";
	}
	
	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		try
		{
			// When the class does not support queries no options are built and null is returned.
			if (PersistentObject.class.isAssignableFrom(objectClazz) && PersistenceManager.getInstance().classSupportsQueries(objectClazz))
			{
				final ArrayList<SMReportFilterOptions> options = new ArrayList<>();
				final ObjectQuery query = Query.select(objectClazz);
				final PersistentObject.Props props = (PersistentObject.Props) objectClazz.getField("Properties").get(null);
				// Classes whose Properties declare systemState are limited to active objects
				// through query.active.
				final boolean hasSystemState = props.hasProperty("systemState");
				if (hasSystemState)
				{
					query.active(objectClazz);
				}
				
				if(where != null)
				{
					query.whereFunction(where);
				}
				
				if(order != null)
				{
					query.orderBy(new StringQueryComponent(order));
				}

				// Each object becomes an option with its ID as id and its toString() as label, in
				// the order the query returns them.
				final List<? extends PersistentObject> objects = PersistenceManager.getObjectList(objectClazz, query.toString());

				for (final PersistentObject loc : objects)
				{
					final SMReportFilterOptions option = new SMReportFilterOptions();
					option.setId(loc.getID().toString());
					option.setLabel(loc.toString());
					options.add(option);
				}
				return options;
			}
		}
		catch(ClassCastException e)
		{
			MelveFen.LOG.error("Couldn't cast the value passed!", e);
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Error resolving properties for a reference object!", ex);
		}
		// Both caught failures and the unsupported case end here with null.
		return null;
	}
}
