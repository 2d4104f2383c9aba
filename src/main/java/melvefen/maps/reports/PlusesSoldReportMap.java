/*
 * Maps pluses-sold report properties to result columns, in the same layout as the option-sold map:
 * id, group name and size, name, quantity, total price and an add-group reference. One array per
 * instance backs getRawMappings.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.reports.sales.general.PlusesSoldReport;

public class PlusesSoldReportMap extends AbstractColumnClassMap {

	public PlusesSoldReportMap() {
		super(PlusesSoldReport.class);
	}

	/**
	 * Java assigns this field after the superclass constructor returns, so it is null if read
	 * during that constructor. The total price passes 1e-6d as its last argument. The add-group
	 * reference passes "inventory_add_group" where several other references in this package pass
	 * null.
	 */
	private final ColumnPropertyMapping[] columnMappings = new ColumnPropertyMapping[] {
			new InstanceVarMapping(PlusesSoldReport.Properties.PLUS_ID, "plus_id", null),
			new InstanceVarMapping(PlusesSoldReport.Properties.PLUS_GROUP_NAME, "plus_group_name", null),
			new InstanceVarMapping(PlusesSoldReport.Properties.PLUS_GROUP_SIZE, "plus_group_size", null),
			new InstanceVarMapping(PlusesSoldReport.Properties.PLUS_NAME, "plus_name", null),
			new InstanceVarMapping(PlusesSoldReport.Properties.QUANTITY, "quantity", null),
			new PriceMapping(PlusesSoldReport.Properties.TOTAL_PRICE, "total_price", null, 1e-6d),
			new ReferenceMapping(PlusesSoldReport.Properties.ADD_GROUP, "FK_inventory_add_group", new CachedFKReference(InventoryAddGroup.class), "inventory_add_group")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the instance's single array, so any edit a caller makes persists for later
		// calls.
		return columnMappings;
	}
}
