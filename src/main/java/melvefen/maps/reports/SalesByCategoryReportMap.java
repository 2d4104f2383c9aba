/*
 * Maps sales-by-category report properties to columns: day-part label, category, total, date and a
 * sales location reference, all held in one array per instance.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.reports.SalesByCategoryReport;

public class SalesByCategoryReportMap extends AbstractColumnClassMap {

	public SalesByCategoryReportMap() {
		super(SalesByCategoryReport.class);
	}

	/**
	 * Java assigns this field only after the superclass constructor returns. The total's price
	 * mapping passes 0d as its last argument, matching the unsold-item map rather than the 1e-6d
	 * used by the sales-by-time and tips maps.
	 */
	private final ColumnPropertyMapping[] map = new ColumnPropertyMapping[] {
		new InstanceVarMapping(SalesByCategoryReport.Properties.DAY_PART_LABEL, "day_part_label", null),
		new InstanceVarMapping(SalesByCategoryReport.Properties.CATEGORY, "category", null),
		new PriceMapping(SalesByCategoryReport.Properties.TOTAL, "total", null, 0d),
		new DateMapping(SalesByCategoryReport.Properties.DATE, "date", null),
		new ReferenceMapping(SalesByCategoryReport.Properties.LOCATION, "fk_config_sales_location", new CachedFKReference(SalesLocation.class), null)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Each call returns the same array instance.
		return map;
	}
}
