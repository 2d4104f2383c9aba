/*
 * Maps daily productivity summary rows onto DailyProductivitySummaryReport objects by joining the
 * mappings from TotalsReportMap with an id, day_of_week and num_patrons.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.reports.dailysummary.DailyProductivitySummaryReport;
import melvefen.maps.reports.TotalsReportMap;

public class DailyProductivitySummaryReportMap extends TotalsReportMap
{
	public DailyProductivitySummaryReportMap()
	{
		super(DailyProductivitySummaryReport.class);
	}

	/**
	 * This class builds on TotalsReportMap and not AbstractDailyReportMap, so it declares the id
	 * and day_of_week mappings itself. They land after the totals columns, not before.
	 */
	private ColumnPropertyMapping[] cols = {
		new IDMapping(null),
		new IntegerMapping(DailyProductivitySummaryReport.Properties.DAY_OF_WEEK, "day_of_week", null),	//$NON-NLS-1$
		new IntegerMapping(DailyProductivitySummaryReport.Properties.NUM_PATRONS, "num_patrons", null)	//$NON-NLS-1$
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
