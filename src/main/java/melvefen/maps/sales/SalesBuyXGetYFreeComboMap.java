/*
 * Registers SalesBuyXGetYFreeCombo under the discriminator "SalesBuyXGetYFreeCombo". It adds no
 * columns or lists, so all of its fields come from SalesComboMap.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.sales.SalesBuyXGetYFreeCombo;

public class SalesBuyXGetYFreeComboMap extends AbstractSubClassMap {

	/**
	 * The parameter type is SalesComboMap instead of the general superclass map type, so this
	 * subclass can only hang under the combo map.
	 */
	public SalesBuyXGetYFreeComboMap(SalesComboMap superClassMap) {
		super(superClassMap, "SalesBuyXGetYFreeCombo", SalesBuyXGetYFreeCombo.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return new ColumnPropertyMapping[0];
	}
	
	@Override
	public ListMapping[] getSubClassListMappings() {
		return new ListMapping[0];
	}

}
