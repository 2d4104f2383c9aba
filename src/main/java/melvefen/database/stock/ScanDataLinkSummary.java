/*
 * Pairs a new stock item with a new inventory item, optionally together with already stored
 * versions of each, and exposes them through named properties. Setting the inventory item rebuilds
 * the unit list and a de-duplicated list of stock usage links drawn from those units, and the
 * derived getters read from these lists. doSave either saves the new objects or copies their
 * values onto the existing ones and saves those. When an existing inventory item is used, the new
 * item's units move onto it, with their links re-pointed to the saved stock item.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

public class ScanDataLinkSummary implements PropertiedObject {
    
    /**
     * Each DerivedProperty's name matches a getter below, for example stockItemName and
     * getStockItemName, and getPropertyValue passes these descriptors to PropsHelper.
     */
    public static final Props Properties = new Props();
	public static class Props extends PropertiedObject.Props {
		public Property<StockItem> STOCK_ITEM;
		public Property<InventoryItem> INVENTORY_ITEM;
        public Property<StockItem> STOCK_ITEM_EXISTING;
        public Property<InventoryItem> INVENTORY_ITEM_EXISTING;
		/**
		 * The double cast through the raw Class type lets this class, which is not a
		 * PersistentObject, be passed where the constructor expects Class<? extends
		 * PersistentObject>.
		 */
		public PersistentObject.DerivedProperty<List<InventoryItemUnit>> INVENTORY_ITEM_UNITS = new PersistentObject.DerivedProperty<List<InventoryItemUnit>> ((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "inventoryItemUnits");
		public PersistentObject.DerivedProperty<List<StockInventoryUsageLink>> STOCK_INVENTORY_USAGE_LINKS = new PersistentObject.DerivedProperty<List<StockInventoryUsageLink>> ((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "stockInventoryUsageLinks");
		public PersistentObject.DerivedProperty<String> STOCK_ITEM_NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "stockItemName");
		public PersistentObject.DerivedProperty<String> STOCK_ITEM_GROUP_NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "stockItemGroupName");
		public PersistentObject.DerivedProperty<String> INVENTORY_ITEM_NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "inventoryItemName");
		public PersistentObject.DerivedProperty<String> INVENTORY_ITEM_GROUP_NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "inventoryItemGroupName");
		public PersistentObject.DerivedProperty<List<Quantity>> STOCK_ITEM_QUANTITYS = new PersistentObject.DerivedProperty<List<Quantity>>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "stockItemQuantitys");
		public PersistentObject.DerivedProperty<List<Integer>> LIQUOR_FILE_IDS = new PersistentObject.DerivedProperty<List<Integer>>((Class<? extends PersistentObject>) (Class) ScanDataLinkSummary.class, "liquorFileIds");
    }

	/**
	 * The existing fields may be null, and then doSave saves the new object instead. stockItem and
	 * inventoryItem are never null after construction, because both the constructors and the
	 * setters throw on null.
	 */
	private StockItem stockItemExisting;
    private InventoryItem inventoryItemExisting;
    private StockItem stockItem;
    private InventoryItem inventoryItem;
    
    /**
     * inventoryItemUnits is replaced with the inventory item's unit list whenever that item is
     * set. stockInventoryUsageLinks stays the same list object and is refilled.
     */
    private List<InventoryItemUnit> inventoryItemUnits = new ArrayList<InventoryItemUnit>();
    private List<StockInventoryUsageLink> stockInventoryUsageLinks = new ArrayList<StockInventoryUsageLink>();
    
    public ScanDataLinkSummary(StockItem stockItem, InventoryItem inventoryItem, StockItem existingStockItem, InventoryItem existingInventoryItem) {
		// Checks both values together so a single message reports both, before the setters run
		// their own checks.
		if (stockItem == null || inventoryItem == null) {
			throw new InvalidParameterException(
					"No null values allowed in ScanDataLinkSummary! (except existing)\nStockItem:" + stockItem + "\nInvItem:" + inventoryItem);
		}
		setStockItem(stockItem);
		setInventoryItem(inventoryItem);
		setStockItemExisting(existingStockItem);
		setInventoryItemExisting(existingInventoryItem);
	}

	/**
	 * Same as the four-argument form with both existing items null.
	 */
	public ScanDataLinkSummary(StockItem stockItem, InventoryItem inventoryItem) {
		if (stockItem == null || inventoryItem == null) {
			throw new InvalidParameterException(
					"No null values allowed in ScanDataLinkSummary!\nStockItem:" + stockItem + "\nInvItem:" + inventoryItem);
		}
		setStockItem(stockItem);
		setInventoryItem(inventoryItem);
		setStockItemExisting(null);
		setInventoryItemExisting(null);
	}
    
    public StockItem getStockItem() {
		return stockItem;
	}

	public void setStockItem(StockItem stockItem) {
		if (stockItem != null) {
			this.stockItem = stockItem;
		} else {
			throw new InvalidParameterException("Cannot set StockItem to null");
		}
	}

	public InventoryItem getInventoryItem() {
		return inventoryItem;
	}

	/**
	 * Order matters: the units are taken from the new item first, and the link list is then
	 * rebuilt from those units.
	 */
	public void setInventoryItem(InventoryItem inventoryItem) {
		if (inventoryItem != null) {
			this.inventoryItem = inventoryItem;
            this.createInventoryItemUnitList();
            this.createStockInventoryUsageLinkList();
		} else {
			throw new InvalidParameterException("Cannot set InventoryItem to null");
		}
	}
    
    public List<InventoryItemUnit> getInventoryItemUnits() {
		return inventoryItemUnits;
	}
    
    /**
     * Returns the internal list itself, which is cleared and refilled each time the inventory item
     * is set.
     */
    public List<StockInventoryUsageLink> getStockInventoryUsageLinks() {
		return stockInventoryUsageLinks;
	}
    
    public String getStockItemName() {
        return stockItem.getName();
    }
    
    public String getStockItemGroupName() {
        return stockItem.getStockGroup().getName();
    }
    
    public String getInventoryItemName() {
        return inventoryItem.getLabel();
    }
    
    public String getInventoryItemGroupName() {
        return inventoryItem.getMenuGroup().getLabel();
    }
    
    /**
     * Returns one quantity per link, in link-list order, so index i here matches index i in
     * getLiquorFileIds.
     */
    public List<Quantity> getStockItemQuantitys() {
        List<Quantity> qtys = new ArrayList<Quantity>();
        for (StockInventoryUsageLink stockInvUsageLink : stockInventoryUsageLinks) {
            qtys.add(stockInvUsageLink.getQuantity());
        }
        return qtys;
    }
    
    public List<Integer> getLiquorFileIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (StockInventoryUsageLink stockInvUsageLink : stockInventoryUsageLinks) {
            ids.add(stockInvUsageLink.getLiquorfileId());
        }
        return ids;
    }

	/* ********************************************************************	
	 * PropertiedObject 
	 * ********************************************************************/

	@Override
	public Props getProperties() {
		return Properties;
	}

	@Override
	public <T> T getPropertyValue(Property<T> prop) {
		return PropsHelper.getPropertyValue(this, prop);
	}
    
    private void createInventoryItemUnitList() {
        // setInventoryItem calls this only after assigning a non-null item, so the guard never
        // skips in that path.
        if (inventoryItem != null) {
            this.inventoryItemUnits = inventoryItem.getUnits();
        } 
    }
    
    /**
     * Collects every unit's stock links into a HashSet, filled in an anonymous subclass's
     * initializer that reads the units field. A link that equals another link appears once, and
     * the list then follows HashSet order rather than unit order. Example: unit U1 with links
     * {A,B} and U2 with {B,C} gives three links.
     */
    private void createStockInventoryUsageLinkList() {
        if (inventoryItemUnits != null) {
            stockInventoryUsageLinks.clear();
            stockInventoryUsageLinks.addAll(new HashSet<StockInventoryUsageLink>() {
                {
                    for (InventoryItemUnit invItemUnit: inventoryItemUnits){
                        addAll(invItemUnit.getStockLinks());
                    }
                }
            });
        }
    }

	/**
	 * With no existing stock item, the new one is saved as is. Otherwise its name, purchase
	 * quantity, replacement cost, outer quantity and name, group and barcodes are copied onto the
	 * existing one, which is saved instead. toSave records the stock item that was saved, so the
	 * inventory links can point to it.
	 */
	public void doSave() {
	    StockItem toSave;
        if (stockItemExisting == null) {
            stockItem.save();
            toSave = stockItem;
        } else {
            stockItemExisting.setName(stockItem.getName());
            stockItemExisting.setPurchaseQty(stockItem.getPurchaseQty());
            stockItemExisting.setCurrentCost(stockItem.getCurrentReplacementCost());
            stockItemExisting.setOuterQuantity(stockItem.getOuterQuantity());
            stockItemExisting.setOuterName(stockItem.getOuterName());
            stockItemExisting.setStockGroup(stockItem.getStockGroup());
            stockItemExisting.setBarcodes(stockItem.getBarcodes());
            stockItemExisting.save();
            toSave = stockItemExisting;
        }
        // With no existing inventory item, the new one is saved as is. Otherwise its label and
        // menu group are copied, its units move across, and the existing item is saved last.
        if (inventoryItemExisting == null) {
            inventoryItem.save();
        } else {
            inventoryItemExisting.setLabel(inventoryItem.getLabel());
            inventoryItemExisting.setMenuGroup(inventoryItem.getMenuGroup());
            updateInventoryItemUnitsAndLinks(toSave, inventoryItemExisting);
            inventoryItemExisting.save();
        }
    }
	
	/**
	 * Walks the units of the inventoryItem field, not the invItem parameter. It sets the stock
	 * item on each unit's usage links, then adds the unit to invItem. The stockItem parameter
	 * shadows the field of the same name.
	 */
	private void updateInventoryItemUnitsAndLinks(StockItem stockItem, InventoryItem invItem) {
	    for (InventoryItemUnit unit : inventoryItem.getUnits()) {
            for (StockInventoryUsageLink stockInvUsageLinks : unit.getStockInventoryUsageLinks()) {
                stockInvUsageLinks.setStockItem(stockItem);
            }
            invItem.addUnit(unit);
        }
	}

	public StockItem getStockItemExisting() {
		return stockItemExisting;
	}

	/**
	 * Null is allowed and makes doSave treat the stock item as new.
	 */
	public void setStockItemExisting(StockItem stockItemExsiting) {
		this.stockItemExisting = stockItemExsiting;
	}

	public InventoryItem getInventoryItemExisting() {
		return inventoryItemExisting;
	}

	/**
	 * Null is allowed and makes doSave save the new inventory item as is.
	 */
	public void setInventoryItemExisting(InventoryItem inventoryItemExisting) {
		this.inventoryItemExisting = inventoryItemExisting;
	}
}
