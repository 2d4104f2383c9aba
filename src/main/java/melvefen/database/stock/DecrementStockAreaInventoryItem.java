/*
 * Persistent record linking a single inventory item, a stock area and a terminal; it mirrors the
 * group-based DecrementStockArea in the same package. Each link is held in a Reference created
 * from a Props descriptor. The full constructor rejects null arguments, and the no-argument
 * constructor leaves the references unset. Saving, deleting and change checks are passed to
 * PersistenceManager.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;

public class DecrementStockAreaInventoryItem extends PersistentObject implements SaveableChild {

	/**
	 * Shared property descriptors. Each Reference field below is created from one of them.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public Property<InventoryItem> INVENTORY_ITEM;
		public Property<Terminal> TERMINAL;
		public Property<StockArea> STOCK_AREA;
	}

	private Reference<InventoryItem> inventoryItem = createReference(Properties.INVENTORY_ITEM);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);

    public DecrementStockAreaInventoryItem() {
		// Nothing
	}

	/**
	 * The parameters shadow the Reference fields, so the assignments below need "this.". Checks
	 * run item, area, terminal, and nothing is set unless all pass.
	 */
	public DecrementStockAreaInventoryItem(InventoryItem inventoryItem, StockArea stockArea, Terminal terminal) {
		if (inventoryItem == null) {
			throw new NullPointerException(
					"Try to create a DecrementStockAreaInventoryItem with a null menu item");
		}
		if (stockArea == null) {
			throw new NullPointerException(
					"Try to create a DecrementStockAreaInventoryItem with a null stock area");
		}
		if (terminal == null) {
			throw new NullPointerException(
					"Try to create a DecrementStockAreaInventoryItem with a null terminal");
		}

		this.inventoryItem.set(inventoryItem);
		this.stockArea.set(stockArea);
		this.terminal.set(terminal);
	}

	public InventoryItem getInventoryItem() {
		return this.inventoryItem.get();
	}

	public StockArea getStockArea() {
		return this.stockArea.get();
	}

	public Terminal getTerminal() {
		return this.terminal.get();
	}

	/**
	 * No derived state needs updating before a save, so the save context is not used.
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		// Nothing
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	/**
	 * Example output shape: "Area {A} for item {I} w terminal {T}[id]".
	 */
	@Override
	public String toString() {
		return "Area {" + getStockArea() + "} for item {"
				+ getInventoryItem() + "} w terminal {" + getTerminal()
				+ "}[" + getID() + "]";
	}
}
