/*
 * Maps category sales report rows onto CategorySalesReport objects: quantity sold, category name
 * and sales value, tied to a TradingDay and a DayPart through cached foreign-key references. The
 * single array is built per instance and returned unchanged by getRawMappings.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.CategorySalesReport;

public class CategorySalesReportMap extends AbstractColumnClassMap {

	public CategorySalesReportMap() {
		super(CategorySalesReport.class);
	}

	/**
	 * sales_value passes 0.0 as the fourth PriceMapping argument, the same as total_tax in
	 * AccountTotalsReportMap and unlike the 0.01 used by the covers and customer report maps.
	 */
	private final ColumnPropertyMapping[] map = {
			new InstanceVarMapping(CategorySalesReport.Properties.QUANTITY_SOLD, "quantity_sold", null),
			new InstanceVarMapping(CategorySalesReport.Properties.INVENTORY_CATEGORY_NAME, "category_name", null),
			new PriceMapping(CategorySalesReport.Properties.SALES_VALUE, "sales_value", null, 0.0), 
			new ReferenceMapping(CategorySalesReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference<TradingDay>(TradingDay.class), null), 
			new ReferenceMapping(CategorySalesReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference<DayPart>(DayPart.class), null)};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return map;
	}

}
