/*
 * Supplies the columns shared by the daily summary report maps: the id and an integer day_of_week.
 * Subclasses pass their report class up through the constructor and append their own mappings
 * after these two.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.reports.dailysummary.DailySalesSummaryReport;

public class AbstractDailyReportMap extends AbstractColumnClassMap
{
	public AbstractDailyReportMap(Class c)
	{
		super(c);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return new ColumnPropertyMapping[]
			{
				new IDMapping(null),
				new IntegerMapping(DailySalesSummaryReport.Properties.DAY_OF_WEEK, "day_of_week", null),	//$NON-NLS-1$
			};
	}
}
