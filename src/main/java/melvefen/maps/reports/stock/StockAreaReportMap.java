/*
 * Maps rows of a stock-area report onto StockAreaReport objects. The constructor hands the target
 * class to the base map, and getRawMappings gives it the column-to-property list to use.
 */
package melvefen.maps.reports.stock;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.stock.StockAreaReport;

public class StockAreaReportMap extends AbstractColumnClassMap {

	public StockAreaReportMap() {
		super(StockAreaReport.class);
	}
	
	/**
	 * Each map object builds its own array here; only the cogs column goes through PriceMapping,
	 * which is given .01 as its last argument.
	 */
	private ColumnPropertyMapping cols[] = new ColumnPropertyMapping[] {
			new InstanceVarMapping(StockAreaReport.Properties.STOCK_AREA, "stock_area", null),
			new PriceMapping(StockAreaReport.Properties.COGS, "cogs", null, .01),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
