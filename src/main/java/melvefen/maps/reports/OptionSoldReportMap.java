/*
 * Maps option-sold report properties to result columns: option id, group name and size, option
 * name, quantity, sales value, and a reference to the option group. The array is created once per
 * instance and returned as-is by getRawMappings.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.reports.sales.general.OptionSoldReport;

public class OptionSoldReportMap extends AbstractColumnClassMap {

	public OptionSoldReportMap() {
		super(OptionSoldReport.class);
	}

	/**
	 * Although declared after the constructor, this field is assigned when super(...) returns and
	 * before the constructor body runs, so it is still null during the superclass constructor. The
	 * reference mapping ends with the string "inventory_option_group", where the other entries end
	 * with null or a number.
	 */
	private final ColumnPropertyMapping[] columnMappings = new ColumnPropertyMapping[] {
		new InstanceVarMapping(OptionSoldReport.Properties.OPTION_ID, "option_id", null),
		new InstanceVarMapping(OptionSoldReport.Properties.OPTION_GROUP_NAME, "option_group_name", null),
		new InstanceVarMapping(OptionSoldReport.Properties.OPTION_GROUP_SIZE, "option_group_size", null),
		new InstanceVarMapping(OptionSoldReport.Properties.OPTION_NAME, "option_name", null),
		new InstanceVarMapping(OptionSoldReport.Properties.QUANTITY, "quantity", null),
		new PriceMapping(OptionSoldReport.Properties.SALES_VALUE, "sales_value", null, 1e-6d),
		new ReferenceMapping(OptionSoldReport.Properties.OPTION_GROUP, "FK_inventory_option_group", new CachedFKReference(InventoryOptionGroup.class),
			"inventory_option_group")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Hands back the single per-instance array, so every caller shares it.
		return columnMappings;
	}
}
