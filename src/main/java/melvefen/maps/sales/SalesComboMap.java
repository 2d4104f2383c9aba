/*
 * Maps SalesCombo as a superclass placed beneath a SalesLineItemMap parent. Its own columns are
 * the inventory combo reference, the saved total price and the combo discount, and it has a list
 * of the combo's items. Subclass maps such as SalesBuyXGetYFreeComboMap attach to it with their
 * own discriminators.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.ParentedSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;

public class SalesComboMap extends ParentedSuperClassMap {

	public SalesComboMap(SalesLineItemMap parentMap) {
		// The static maps and lists arrays are set up when the class is initialised, before any
		// constructor runs, so they are not null when passed to super here.
		super(parentMap, maps, lists, SalesCombo.class);
	}
	
// -----------------------------------------------------------------------	
	
	private static ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
		new ReferenceMapping(SalesCombo.Properties.COMBO, "FK_inventory_combo", new CachedFKReference(InventoryCombo.class).collapseOnSerialize(true)),
		
		new PriceMapping(SalesCombo.Properties.SAVED_TOTAL_PRICE, "saved_total_price", 0.01),
		new PriceMapping(SalesCombo.Properties.COMBO_DISCOUNT, "combo_discount", 0.01),
	};
	
	/**
	 * The combo's items are the SalesItem rows whose PARENT_COMBO property refers to this combo.
	 */
	private static ListMapping[] lists = new ListMapping[] {
		new ListMapping<>(SalesCombo.Properties.ITEMS, new FKList<>(SalesItem.class, SalesItem.Properties.PARENT_COMBO)),
	};
}
