/*
 * Translates Java enum constants by name and offers every constant of the enum as a choice.
 */
package au.com.melvefen.oquery.search.control.translator;

import java.util.ArrayList;
import java.util.List;

import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public class EnumTranslator extends AbstractSearchValueTranslator
{
	private final Class<? extends Enum> enumType;

	public EnumTranslator(final Class<? extends Enum> yourEnum)
	{
		enumType = yourEnum;
	}

	@Override
	protected Object translateNonNullString(final String string)
	{
		// Enum.valueOf throws IllegalArgumentException when the text matches no constant name
		// exactly.
		return Enum.valueOf(enumType, string);
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		return ((Enum) value).name();
	}

	@Override
	protected Object getDefaultValue()
	{
		return null;
	}

	@Override
	public String getFormat()
	{
		return "Enum";
	}
	
	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		final List<SMReportFilterOptions> options = new ArrayList<>();
		// Options follow declaration order; the id is name(), so it reads back through
		// translateNonNullString, while the label is toString(), which an enum may override.
		for(final Enum next : enumType.getEnumConstants())
		{
			final SMReportFilterOptions option = new SMReportFilterOptions();
			option.setId(next.name());
			option.setLabel(next.toString());
			options.add(option);
		}
		return options;
	}
}
