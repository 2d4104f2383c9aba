/*
 * Maps CustomerPoints to the sales_customer_points table as an id, a version column, a points
 * total and a cached reference back to the owning customer. CustomerMap reads these same rows
 * through a query on that customer column.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.VersionMapping;

import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerPoints;

public class CustomerPointsMap extends AbstractQueryableColumnClassMap {

	/**
	 * The fk_sales_customer column here is the column that CustomerMap names for its
	 * CUSTOMER_POINTS query reference.
	 */
	private ColumnPropertyMapping[] cols = {
		new IDMapping(),
		new VersionMapping(),
		new InstanceVarMapping(CustomerPoints.Properties.TOTAL_POINTS, "total_points"),
		new ReferenceMapping(CustomerPoints.Properties.CUSTOMER, "fk_sales_customer", new CachedFKReference(Customer.class)),
	};
	
	public CustomerPointsMap() {
		// This table name is given as a literal here, while CustomerMap passes the same name as a
		// separate string.
		super("sales_customer_points", CustomerPoints.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
