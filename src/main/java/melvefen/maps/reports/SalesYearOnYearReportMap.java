/*
 * Maps a year-on-year report's period date and sales value, with the value read from the column
 * named "total".
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public class SalesYearOnYearReportMap extends AbstractColumnClassMap {

	/**
	 * This field is not final, so code in this class could replace it; getRawMappings returns
	 * whatever it holds at the time of the call. The price passes 1e-10d, smaller than the figure
	 * used in any other map here.
	 */
	private ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[] {
		new DateMapping(SalesYearOnYearReport.Properties.PERIOD, "period", null),
		new PriceMapping(SalesYearOnYearReport.Properties.SALES_VALUE, "total", null, 1e-10d)
	};

	public SalesYearOnYearReportMap() {
		super(SalesYearOnYearReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return mappings;
	}
}
