/*
 * Maps daily sales report rows onto DailySalesReport objects, converting each column with a
 * mapping typed for its values. Timestamps cover the period and the start and end times, and there
 * is a price, an integer patron count, a sales quantity and a long account id.
 */
package melvefen.maps.reports.dailysales;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.dailysales.DailySalesReport;

public class DailySalesReportMap extends AbstractColumnClassMap
{
	public DailySalesReportMap()
	{
		super(DailySalesReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// A new array and new mapping objects are built on every call, so each caller gets its own
		// list.
		return new ColumnPropertyMapping[]
			{
				new InstanceVarMapping(DailySalesReport.Properties.ID, "ID", null),
				new TimestampMapping(DailySalesReport.Properties.CREATION_TIME, "time_period", null),	//$NON-NLS-1$
				new PriceMapping(DailySalesReport.Properties.SALES, "Price", null, 0.01),	//$NON-NLS-1$
				new IntegerMapping(DailySalesReport.Properties.PATRONS, "num_patrons", null), //$NON-NLS-1$
				new SalesQuantityMapping(DailySalesReport.Properties.TRADE_VOLUME, "Quantity", null),	//$NON-NLS-1$
				new TimestampMapping(DailySalesReport.Properties.START_TIME, "start_time", null),	//$NON-NLS-1$
				new TimestampMapping(DailySalesReport.Properties.END_TIME, "end_time", null),	//$NON-NLS-1$
				new LongMapping(DailySalesReport.Properties.ACCOUNT_ID, "account_id", null),	//$NON-NLS-1$
			};
	}
}
