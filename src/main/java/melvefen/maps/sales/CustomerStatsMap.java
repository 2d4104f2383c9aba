/*
 * Maps CustomerStats to the sales_customer_stats table. Each row stores summary figures: order
 * count, total and average spend, the first and last order dates, order frequency, and the most
 * ordered and highest grossing item and section. Each row links to its customer through a cached
 * foreign-key reference. The base class reads the column layout through getRawMappings.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerStats;

public class CustomerStatsMap extends AbstractQueryableColumnClassMap {

	public CustomerStatsMap() {
		// The table name and class given here tell the base class which table and entity type the
		// mappings below belong to.
		super("sales_customer_stats", CustomerStats.class);
	}
	
	/**
	 * The counts, money values and dates each have their own typed mapping. Both spend columns
	 * pass the same 0.01 argument to PriceMapping. Frequency and the item and section fields use
	 * the generic instance-variable mapping. The customer column is written FK_sales_customer,
	 * with a capital prefix, unlike fk_sales_customer in CustomerPointsMap.
	 */
	private final ColumnPropertyMapping[] columnPropertyMappings = {
		new IDMapping(),
			
		new IntegerMapping(CustomerStats.Properties.TOTAL_ORDERS, "total_orders"),
		new PriceMapping(CustomerStats.Properties.TOTAL_SPEND, "total_spend", 0.01),
		new DateMapping(CustomerStats.Properties.FIRST_ORDER, "first_order"),
		new DateMapping(CustomerStats.Properties.LAST_ORDER, "last_order"),	
		new InstanceVarMapping(CustomerStats.Properties.ORDER_FREQUENCY, "order_frequency"),
		new PriceMapping(CustomerStats.Properties.AVERAGE_SPEND, "average_spend", 0.01),
		new InstanceVarMapping(CustomerStats.Properties.MOST_ORDERED_ITEM, "most_ordered_item"),
		new InstanceVarMapping(CustomerStats.Properties.MOST_ORDERED_SECTION, "most_ordered_section"),
		new InstanceVarMapping(CustomerStats.Properties.HIGHEST_GROSSING_ITEM, "highest_grossing_item"),
		new InstanceVarMapping(CustomerStats.Properties.HIGHEST_GROSSING_SECTION, "highest_grossing_section"),
		new ReferenceMapping(CustomerStats.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference(Customer.class))
	};
	

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the shared field array and builds no new array per call.
		return columnPropertyMappings;
	}

}
