/*
 * Maps combo sales report rows onto ComboSoldReport objects. Each row holds the InventoryCombo
 * reference plus the combo's name and type, each component item's name, size, portion and quantity
 * sold, and the unit price, menu price and cogs values. The array is built once per instance and
 * getRawMappings returns it directly, so edits by a caller stay on this map.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.reports.sales.general.ComboSoldReport;

public class ComboSoldReportMap extends AbstractColumnClassMap {

	public ComboSoldReportMap(){
		super(ComboSoldReport.class);
	}

	/**
	 * Column names are spelled in camelCase here, and the combo key uses an upper-case FK_ prefix,
	 * unlike the snake_case names in most other maps. All three prices share the fourth
	 * PriceMapping argument 0.000001.
	 */
	private final ColumnPropertyMapping[] columnMappings = {
			
			new ReferenceMapping(ComboSoldReport.Properties.INVENTORY_COMBO, "FK_inventory_combo", new CachedFKReference<InventoryCombo>(InventoryCombo.class), null), 
			new InstanceVarMapping(ComboSoldReport.Properties.COMBO_NAME, "comboName", null),
			new InstanceVarMapping(ComboSoldReport.Properties.COMBO_TYPE, "comboType", null), 
			new InstanceVarMapping(ComboSoldReport.Properties.ITEM_NAME, "itemName", null), 
			new InstanceVarMapping(ComboSoldReport.Properties.ITEM_SIZE, "itemSize", null),
			new InstanceVarMapping(ComboSoldReport.Properties.PORTION, "portion", null), 
			new InstanceVarMapping(ComboSoldReport.Properties.ITEMS_SOLD, "itemsSold", null),
			new PriceMapping(ComboSoldReport.Properties.UNIT_PRICE, "unitPrice", null, 0.000001), 
			new PriceMapping(ComboSoldReport.Properties.MENU_PRICE, "menuPrice", null, 0.000001),
			new PriceMapping(ComboSoldReport.Properties.COGS, "cogs", null, 0.000001),
			};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {		
		return columnMappings;
	}

}
