/*
 * Translates date search values: stored text is parsed by DateOperatorFactory into an operator
 * whose value becomes the search value, while a value is written back by casting it to String, so
 * it must already be a string.
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.operator.date.DateOperatorFactory;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.util.StringUtils;

public class DateTranslator extends AbstractSearchValueTranslator
{
	private final SQLDateType type;

	public DateTranslator(final SQLDateType type)
	{
		// A null type falls back to SQLDateType.DATE, so getFormat never dereferences null.
		this.type = type == null ? SQLDateType.DATE : type;
	}

	@Override
	protected Object translateNonNullString(final String string)
	{
		final Operator operator = new DateOperatorFactory().createOperator(string);
		if (operator != null)
		{
			return operator.getValue();
		}
		// Text for which no operator is created reads back as null, the same as "<Any>".
		return null;
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		return (String) value;
	}

	@Override
	protected Object getDefaultValue()
	{
		return null;
	}

	@Override
	public String getFormat()
	{
		return StringUtils.firstCharToUpperCase(type.name().toLowerCase());
	}
}
