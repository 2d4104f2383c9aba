/*
 * Maps each CustomerInterestLink to a row of the sales_customer_interest table, joining one
 * customer to one customer interest. The constructor gives the base class the table name and the
 * entity class. getRawMappings then hands the base class the fixed column list, which is built
 * once per instance.
 */
package melvefen.maps.sales.customer;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.customer.CustomerInterest;
import melvefen.database.sales.Customer;
import melvefen.database.sales.customer.CustomerInterestLink;

public class CustomerInterestLinkMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * Columns in order: the row id, then the two foreign-key columns, each tied to its entity
	 * class through a CachedFKReference.
	 */
	private final ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new ReferenceMapping(CustomerInterestLink.Properties.CUSTOMER, "FK_sales_customer",
								new CachedFKReference<Customer>(Customer.class)),
			new ReferenceMapping(CustomerInterestLink.Properties.INTEREST, "FK_config_customer_interest",
								new CachedFKReference<CustomerInterest>(CustomerInterest.class))
	};

	public CustomerInterestLinkMap() {
		super("sales_customer_interest", CustomerInterestLink.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
