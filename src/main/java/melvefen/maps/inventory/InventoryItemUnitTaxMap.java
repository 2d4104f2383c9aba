/*
 * Maps the inventory_item_unit_tax link table. Each row holds its own ID and two foreign keys, one
 * to an inventory item unit and one to a tax code, both resolved through CachedFKReference.
 * InventoryItemUnitMap reads these rows back as the UNIT_TAXES list through the UNIT property
 * mapped here.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryItemUnitTax;

public class InventoryItemUnitTaxMap extends AbstractQueryableColumnClassMap {
	public InventoryItemUnitTaxMap() {			
		super("inventory_item_unit_tax",InventoryItemUnitTax.class);
	}
	
	/**
	 * Static and returned as is by getRawMappings, so all instances share one array.
	 */
	private static final ColumnPropertyMapping [] cols = { 
			new IDMapping(),
			new ReferenceMapping(InventoryItemUnitTax.Properties.UNIT,"fk_inventory_item_unit",new CachedFKReference(InventoryItemUnit.class)),
			new ReferenceMapping(InventoryItemUnitTax.Properties.TAX_CODE,"fk_system_tax_code",new CachedFKReference(TaxCode.class))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
	
	
}
