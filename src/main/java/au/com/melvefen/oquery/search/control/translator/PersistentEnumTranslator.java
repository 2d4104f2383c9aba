/*
 * Translates PersistentEnumeration values by their label, using a label-keyed copy of the class's
 * own register that is built once in the constructor.
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public class PersistentEnumTranslator extends AbstractSearchValueTranslator
{
	private final Class<? extends PersistentEnumeration> pEnumType;
	private Map<String, PersistentEnumeration> register;

	@SuppressWarnings("unchecked")
	public PersistentEnumTranslator(final Class<? extends PersistentEnumeration> yourEnum)
	{
		pEnumType = yourEnum;
		try
		{
			// Reads the class's public static "register" field by reflection; its values are
			// re-keyed by label, so two entries with the same label keep only the last one met.
			final Map<String, PersistentEnumeration> theirReg = (Map<String, PersistentEnumeration>) pEnumType.getField("register").get(null);
			register = new HashMap<>();
			for (final PersistentEnumeration nextEnum : theirReg.values())
			{
				register.put(nextEnum.getLabel(), nextEnum);
			}
		}
		catch (Exception e)
		{
			// On any failure the error is logged and register stays null.
			MelveFen.LOG.error("Cannot get the persistent enumeration register for " + pEnumType);
		}

	}

	@Override
	public String getFormat()
	{
		return "Enum";
	}

	@Override
	protected Object translateNonNullString(final String string)
	{
		// Text that is no known label reads back as null, the same as "<Any>".
		return register.get(string);
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		return ((PersistentEnumeration) value).getLabel();
	}

	@Override
	protected Object getDefaultValue()
	{
		return null;
	}

	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		final List<SMReportFilterOptions> options = new ArrayList<>();
		// One option per label, in HashMap iteration order, with only the label set and no id.
		for(final String next : register.keySet())
		{
			final SMReportFilterOptions option = new SMReportFilterOptions();
			option.setLabel(next);
			options.add(option);
		}
		return options;
	}
}
