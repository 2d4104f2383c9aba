/*
 * Maps the two columns of a sales history report, the last sale date and the sales value, onto the
 * report's properties.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.sales.time.SalesHistoryReport;

public class SalesHistoryReportMap extends AbstractColumnClassMap {

	/**
	 * Holds the two mappings. The sales value passes 0.01d as its last argument, like the refund
	 * unit price.
	 */
	private final ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[] {
		new DateMapping(SalesHistoryReport.Properties.LAST_SALE, "last_sale", null),
		new PriceMapping(SalesHistoryReport.Properties.SALES_VALUE, "sales_value", null, 0.01d)
	};

	public SalesHistoryReportMap() {
		super(SalesHistoryReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Every call returns this same array.
		return mappings;
	}
}
