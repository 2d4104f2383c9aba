/*
 * Maps the customer kind of price adjustment beneath the triggered adjustment map. It adds no
 * plain columns and instead describes a list of customers linked through the Customer class's
 * price adjustment property.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.finance.priceadjustment.inventory.CustomerPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.sales.Customer;

public class CustomerPriceAdjustmentMap extends AbstractSubClassMap
{

	public CustomerPriceAdjustmentMap(TriggeredPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.CUSTOMER,
				PriceAdjustmentType.CUSTOMER.getTypeClass());
	}
	
	/**
	 * Empty, so this subclass adds no columns beyond its parent's.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[0];

	/* (non-Javadoc)
	 * @see au.com.melvefen.persistence.database.AbstractSubClassMap#getSubClassMappings()
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}
	
	@Override
	protected ListMapping[] getSubClassListMappings() {
		// Builds a new one-element array on each call. The CUSTOMERS list is described by an
		// FKList over Customer keyed on Customer.Properties.PRICE_ADJUSTMENT, so no column of this
		// map holds it.
		return new ListMapping[]{
				new ListMapping<>(CustomerPriceAdjustment.Properties.CUSTOMERS, new FKList<>( Customer.class, Customer.Properties.PRICE_ADJUSTMENT))
		};
	}
	

}
