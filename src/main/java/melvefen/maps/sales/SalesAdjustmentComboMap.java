/*
 * Registers SalesAdjustmentCombo as a subclass of the given superclass map with the discriminator
 * "SalesAdjustmentCombo". It declares no columns or lists of its own, so it relies entirely on
 * what the superclass map holds.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.sales.SalesAdjustmentCombo;

public class SalesAdjustmentComboMap extends AbstractSubClassMap {

	public SalesAdjustmentComboMap(AbstractSuperClassMap superClassMap) {
		// This discriminator string decides which rows are built as SalesAdjustmentCombo.
		super(superClassMap, "SalesAdjustmentCombo", SalesAdjustmentCombo.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		// A new empty array is returned on each call, so this subclass adds no columns.
		return new ColumnPropertyMapping[0];
	}
	
	@Override
	public ListMapping[] getSubClassListMappings() {
		return new ListMapping[0];
	}

}
