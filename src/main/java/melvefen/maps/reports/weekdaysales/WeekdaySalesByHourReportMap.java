/*
 * Maps weekday-sales-by-hour report rows onto WeekdaySalesByHourReport. Each row is a creation
 * timestamp, a unit price and a sales quantity.
 */
package melvefen.maps.reports.weekdaysales;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.weekdaysales.WeekdaySalesByHourReport;

public class WeekdaySalesByHourReportMap extends AbstractColumnClassMap {

	public WeekdaySalesByHourReportMap() {
		super(WeekdaySalesByHourReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// No IDMapping is listed, so these rows are read without an id column. Quantity uses
		// SalesQuantityMapping rather than a plain instance variable. A new array is built on
		// every call.
		return new ColumnPropertyMapping[] {
				new TimestampMapping(WeekdaySalesByHourReport.Properties.CREATION_DATE, "creation_time", null),
				new PriceMapping(WeekdaySalesByHourReport.Properties.UNIT_PRICE, "unit_price", null, .01),
				new SalesQuantityMapping(WeekdaySalesByHourReport.Properties.QUANTITY, "quantity", null),
		};
	}

}
