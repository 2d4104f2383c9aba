/*
 * Passes search text through unchanged and, when a SQL select is set through setQuery, builds the
 * choice list from the rows that query returns. Without a select, or when the query throws,
 * getOptions returns null.
 */
package au.com.melvefen.oquery.search.control.translator;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

@SuppressWarnings("rawtypes")
public class StringTranslator extends AbstractSearchValueTranslator
{
	private String select = null;
	
	@Override
	protected Object translateNonNullString(final String string)
	{
		return string;
	}
	
	public void setQuery(final String select)
	{
		this.select = StringUtils.isEmpty(select) ? null : select;
	}

	@Override
	protected String translateNonNullValue(final Object value)
	{
		return String.valueOf(value);
	}

	@Override
	protected Object getDefaultValue()
	{
		return null;
	}

	@Override
	public String getFormat()
	{
		return "String";
	}
	
	@Override
	public List<SMReportFilterOptions> getOptions()
	{
		try
		{
			if(StringUtils.isEmpty(select))
			{
				return null;
			}
			
			final ArrayList<SMReportFilterOptions> options = new ArrayList<>();
			final Object[][] rs = PersistenceManager.getPersistenceDelegate().executeQuery(select, null);
			for(int i = 0; i < rs.length; i++)
			{
				final Object[] objs = rs[i];
				// Each row becomes one text with its columns joined by commas and null cells left
				// empty, so ("A", null, 3) becomes "A,,3".
				final StringBuilder rowSB = new StringBuilder();
				for(int j = 0; j < objs.length; j++)
				{
					final Object obj = rs[i][j];
					if(j != 0)
					{
						rowSB.append(",");
					}
					if(obj != null)
					{
						rowSB.append(obj);
					}
				}
				// Rows that join to empty text, such as a single null column, are skipped; the
				// joined text serves as both id and label.
				if(!rowSB.toString().isEmpty())
				{
					final SMReportFilterOptions option = new SMReportFilterOptions();
					option.setId(rowSB.toString());
					option.setLabel(rowSB.toString());
					options.add(option);
				}
			}
			return options;
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Error resolving properties for a reference object!", ex);
		}
		return null;
	}
}
