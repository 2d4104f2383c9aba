/*
 * Maps sales-by-time report properties to columns: the date and a from/to time pair, four money
 * totals, the location, the patron count, and a stock area id and label. It has no reference
 * mappings, so no related objects are resolved through a cache.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.sales.time.SalesByTimeReport;

public class SalesByTimeReportMap extends AbstractColumnClassMap {

	/**
	 * This field is declared before the constructor, but as with the other field-based maps it is
	 * filled in after super(...) returns. All four prices pass 1e-6d as their last argument. The
	 * stock area id uses LongMapping, while the from and to times and the patron count use
	 * IntegerMapping, so these columns go through different mapping types.
	 */
	private final ColumnPropertyMapping[] columnMappings = new ColumnPropertyMapping[] {
		new DateMapping(SalesByTimeReport.Properties.DATE, "date", null),
		new IntegerMapping(SalesByTimeReport.Properties.FROM_TIME, "from_time", null),
		new IntegerMapping(SalesByTimeReport.Properties.TO_TIME, "to_time", null),
		new PriceMapping(SalesByTimeReport.Properties.SALES_TOTAL, "total_sales", null, 1e-6d),
		new PriceMapping(SalesByTimeReport.Properties.SALES_EX_TAX, "total_ex_tax", null, 1e-6d),
		new PriceMapping(SalesByTimeReport.Properties.TOTAL_DISCOUNTS, "total_discounts", null, 1e-6d),
		new PriceMapping(SalesByTimeReport.Properties.TOTAL_SURCHARGES, "total_surcharges", null, 1e-6d),
		new InstanceVarMapping(SalesByTimeReport.Properties.LOCATION, "location", null),
		new IntegerMapping(SalesByTimeReport.Properties.NUM_PATRONS, "num_patrons", null),
		new LongMapping(SalesByTimeReport.Properties.STOCKAREA_ID, "stockarea_id", null),
		new InstanceVarMapping(SalesByTimeReport.Properties.STOCKAREA_LABEL, "stockarea_label", null)
	};

	public SalesByTimeReportMap() {
		super(SalesByTimeReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the shared per-instance array.
		return columnMappings;
	}
}
