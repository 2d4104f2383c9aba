/*
 * Adds the customer-specific columns on top of the debtor super map: payment terms and a cached
 * reference to the sales customer.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.implementation.CustomerDebtor;
import melvefen.database.sales.Customer;

public class CustomerDebtorMap extends AbstractSubClassMap {

	public CustomerDebtorMap(AbstractSuperClassMap superClassMap){
		// CUSTOMER is the value this subclass passes alongside the super map, as RoomAccountMap
		// passes ROOM and SimpleDebtorMap passes SIMPLE.
		super(superClassMap, "CUSTOMER", CustomerDebtor.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}

	/**
	 * TERMS gives no column name, unlike the customer reference, which names FK_sales_customer
	 * explicitly.
	 */
	private ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(CustomerDebtor.Properties.TERMS),
			new ReferenceMapping(CustomerDebtor.Properties.CUSTOMER,"FK_sales_customer", new CachedFKReference(Customer.class))
	};
}
