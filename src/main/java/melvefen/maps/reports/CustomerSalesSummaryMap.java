/*
 * Maps customer sales summary rows onto CustomerSalesSummary objects with two columns: the total
 * sales value and a cached reference to the Customer read from fk_sales_customer. As in the other
 * report maps, there is no IDMapping and no table name, and the array is built once per instance
 * and returned directly.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.CustomerSalesSummary;
import melvefen.database.sales.Customer;

public class CustomerSalesSummaryMap extends AbstractColumnClassMap {

	public CustomerSalesSummaryMap() {
		super(CustomerSalesSummary.class);
	}

	/**
	 * total_sales passes the same fourth PriceMapping argument, 0.01, as the total_sales column in
	 * CoversReportMap.
	 */
	private final ColumnPropertyMapping[] maps = {
			new PriceMapping(CustomerSalesSummary.Properties.TOTAL_SALES, "total_sales", null, 0.01),
			new ReferenceMapping(CustomerSalesSummary.Properties.CUSTOMER, "fk_sales_customer", new CachedFKReference<Customer>(Customer.class), null), };

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
