/*
 * Holds one summary row pairing a sales quantity with an inventory item and a total price. The
 * item is kept through a persistence Reference bound to the INVENTORY_ITEM property, while the
 * quantity and total price are plain fields that are read and written directly.
 */
package melvefen.database.reports.debtor;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryItem;

public class DebtorOutstandingItemsReport extends PersistentSummaryObject {
	private SalesQuantity qty;
	
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<SalesQuantity> QTY;
		public PropertiedObject.Property<InventoryItem> INVENTORY_ITEM;
		public PropertiedObject.Property<Price> TOTAL_PRICE;
	}
	public static final Props Properties = new Props();
	
	/**
	 * Static Properties is set up before any instance field initializer runs, so createReference
	 * always receives the shared Props object.
	 */
	private Reference<InventoryItem> inventoryItem = createReference(DebtorOutstandingItemsReport.Properties.INVENTORY_ITEM);
	private Price totalPrice;

	public SalesQuantity getQty() { return qty; }
	public void setQty(SalesQuantity qty) { this.qty = qty; }

	public InventoryItem getInventoryItem() { return inventoryItem.get(); }
	public void setInventoryItem(InventoryItem inventoryItem) { this.inventoryItem.set(inventoryItem); }
	
	public Price getTotalPrice() { return totalPrice; }
	public void setTotalPrice(Price totalPrice) { this.totalPrice = totalPrice; }
}
