/*
 * Persistent record linking an inventory group, a stock area and a terminal, each held in a
 * Reference created from its Props descriptor. The full constructor rejects any null argument,
 * while the no-argument constructor leaves all three references unset. As a SaveableChild, it
 * passes saving, deleting and change checks to PersistenceManager, and it has nothing to prepare
 * before a save.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryGroup;

public class DecrementStockArea extends PersistentObject implements SaveableChild {
	
	/**
	 * Shared property descriptors for this class. Each Reference field below is created from one
	 * of them.
	 */
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public Property<InventoryGroup> INVENTORY_GROUP;
        public Property<Terminal> TERMINAL;
        public Property<StockArea> STOCK_AREA;
    }
	
	private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);
	private Reference<Terminal> terminal            = createReference(Properties.TERMINAL);
    private Reference<StockArea> stockArea          = createReference(Properties.STOCK_AREA);
	
    public DecrementStockArea() {
    }

	public DecrementStockArea(InventoryGroup anInventoryGroup, StockArea aStockArea, Terminal aTerminal) {
		// Checks run in the order group, area, terminal, so the first null argument decides which
		// exception is thrown. Nothing is set unless all three checks pass.
		if (anInventoryGroup == null) {
			throw new NullPointerException(
					"Try to create a StockAreaDecrementMenuGroup with a null menu group");
		}
		if (aStockArea == null) {
			throw new NullPointerException(
					"Try to create a StockAreaDecrementMenuGroup with a null stock area");
		}
		if (aTerminal == null) {
			throw new NullPointerException(
					"Try to create a StockAreaDecrementMenuGroup with a null terminal");
		}

		inventoryGroup.set(anInventoryGroup);
		stockArea.set(aStockArea);
		terminal.set(aTerminal);
	}
	
	public InventoryGroup getInventoryGroup() {
		return inventoryGroup.get();
	}

	public StockArea getStockArea() {
		return stockArea.get();
	}

	public Terminal getTerminal() {
		return terminal.get();
	}
	
	/**
	 * No derived state needs updating before a save, so the save context is not used.
	 */
	@Override
    public void prepareForSave(SaveContext context) {
        // Nothing to do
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
	 * Example output shape: "Area {A} for group {G} w terminal {T}[id]", where each part is that
	 * object's toString.
	 */
	@Override
	public String toString() {
		return "Area {" + getStockArea() + "} for group {"
				+ getInventoryGroup() + "} w terminal {" + getTerminal()
				+ "}[" + getID() + "]";
	}

}
