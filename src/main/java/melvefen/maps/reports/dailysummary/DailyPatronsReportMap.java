/*
 * Maps daily patron rows onto DailyPatronsReport objects by appending one integer num_patrons
 * column to the id and day_of_week mappings inherited from AbstractDailyReportMap.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.reports.dailysummary.DailyPatronsReport;

public class DailyPatronsReportMap extends AbstractDailyReportMap
{
	private ColumnPropertyMapping[] cols =
	{
		new IntegerMapping(DailyPatronsReport.Properties.NUM_PATRONS, "num_patrons", null) //$NON-NLS-1$
	};
		
	public DailyPatronsReportMap()
	{
		super(DailyPatronsReport.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// The inherited pair comes first and num_patrons is joined after it.
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
