/*
 * Maps rows onto DailyKTSReport objects as six integer columns: size, highest, lowest, average
 * hold time, average live time and day_of_week. It extends AbstractQueryableColumnClassMap rather
 * than AbstractDailyReportMap, so it inherits no id mapping and lists day_of_week itself.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.reports.dailysummary.DailyKTSReport;

public class DailyKTSReportMap extends AbstractQueryableColumnClassMap
{
	private ColumnPropertyMapping[] cols =
		{
			new IntegerMapping(DailyKTSReport.Properties.SIZE, "size", null), //$NON-NLS-1$
			new IntegerMapping(DailyKTSReport.Properties.HIGHEST_TIME, "highest", null), //$NON-NLS-1$
			new IntegerMapping(DailyKTSReport.Properties.LOWEST_TIME, "lowest", null), //$NON-NLS-1$
			new IntegerMapping(DailyKTSReport.Properties.AVERAGE_HOLD_TIME, "average_hold_time", null), //$NON-NLS-1$
			new IntegerMapping(DailyKTSReport.Properties.AVERAGE_LIVE_TIME, "average_live_time", null), //$NON-NLS-1$
			new IntegerMapping(DailyKTSReport.Properties.DAY_OF_WEEK, "day_of_week", null), //$NON-NLS-1$
		};
		
	public DailyKTSReportMap()
	{
		super(null, DailyKTSReport.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// Returns this instance's own array on each call, not a copy.
		return cols;
	}
}
