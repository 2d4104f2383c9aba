/*
 * Represents one add-on modification that can be put on an item, together with the stock items and
 * quantities it uses, so that its ingredient cost can be worked out and compared with its price.
 * Stock usage lives in a writeable list of StockUsageAddLink objects: setStockUsage either updates
 * an existing link for the item through StockLinkableHelper or appends a new link owned by this
 * add. The cost getters read back through those same links. saveChild persists the add and then
 * its links. deleteChild does not remove the row but marks it DELETED and saves it.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.config.Quantity;
import melvefen.database.finance.CostedItem;
import melvefen.database.queries.inventory.InventoryAddQueries;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.StockLinkable;
import melvefen.database.stock.usagelink.StockUsageAddLink;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_add")
@AccessType("property")
public class InventoryAdd extends Modification implements SaveableChild, ExportableObject,  StockLinkable<StockUsageAddLink>, CostedItem {
    /**
     * Shared property handles, used to create the persistent reference and list fields below and
     * to name columns in queries.
     */
    public static final InventoryAdd.Props Properties = new InventoryAdd.Props();

    public static class Props extends Modification.Props {
        public Property<InventoryAddGroup> ADD_GROUP;
        public Property<StockUsageAddLink> STOCK_USAGE_LINKS;

        public Property SYSTEM_STATE;
        public Property MASTER_ID;

        public Property AVAILABLE_ONLINE;
    }

    private int sequence = 0;
    /**
     * Soft-delete marker: starts as ACTIVE and is switched to DELETED by deleteChild instead of
     * removing the row.
     */
    private String systemState = "ACTIVE";
    private Reference<InventoryAddGroup> addGroup = createReference(Properties.ADD_GROUP);
    private PersistentWriteableList<StockUsageAddLink> stockUsageLinks = createWriteableList(Properties.STOCK_USAGE_LINKS);
    /**
     * Not mapped to a column here; it is filled lazily with the default size by
     * getModificationSize and saveChild.
     */
    private ModificationSize modSize;
    private Long masterId;

    private boolean availableOnline;
    
    public InventoryAdd() {
    	// New adds are offered online unless turned off; the copy constructor carries over the
    	// source's flag.
    	availableOnline = true;
    }
    
    /**
     * Builds a separate add with the same display settings, sequence, price and online flag as the
     * source, plus its own stock usage links.
     */
    public InventoryAdd(InventoryAdd toCopy) {
        super(toCopy);
        this.setLabel(toCopy.getLabel());
        this.setBackgroundColor(toCopy.getBackgroundColor());
        this.setForegroundColor(toCopy.getForegroundColor());
        this.setSequence(toCopy.getSequence());
        this.setPrice(toCopy.getPrice());
        this.setAvailableOnline(toCopy.isAvailableOnline());
        
        //Copy Stock Usage
        for (Pair<StockItem, Quantity> usage : toCopy.getStockUsage()) {
        	// Each pair goes through setStockUsage, so a new link is created that points at this
        	// copy rather than at the source, and a repeated stock item updates the existing link
        	// instead of adding a second one.
        	this.setStockUsage(usage.getKey(), usage.getValue());
        }
    }
    
    @Column(name = "sequence")
    @Override
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int value) {
        sequence = value;
    }

    @ManyToOne(
    	fetch = FetchType.LAZY
    )
    @JoinColumn(name = "FK_inventory_add_group")
    public InventoryAddGroup getAddGroup() {
        return addGroup.get();
    }

    public void setAddGroup(InventoryAddGroup group) {
        addGroup.set(group);     
    }

    @Transient
    public List<StockUsageAddLink> getStockUsageLinks() {
        // Read-only view; callers change links through setStockUsage, removeStockLink and
        // clearStockUsage.
        return stockUsageLinks.getUnmodifiable();
    }

    public void setSystemState(String value) {
        systemState = value;
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }
    
    @Override
    @Transient
    public ModificationSize getModificationSize() {
        // Lazy default, so callers never get null. The default is kept in the field, so later
        // calls return that same object.
        if (modSize == null) {
            modSize = ModificationSize.getDefaultSize();
        }

        return modSize;
    }

    @Override
    public void setModificationSize(ModificationSize newModSize) {
        modSize = newModSize;
    }

    /**
     * return the add object with the given name and size
     */
    public static InventoryAdd getInventoryAdd(String name, InventoryItemSize size) {
        // Looks the add up by name and size ID through a named query, so size must not be null.
        return PersistenceManager.getObject(InventoryAdd.class, InventoryAddQueries.QUERY_GET_BY_NAME_SIZE.toString(), name, size.getID());
    }

    @Override
    public void deleteChild() {
        setSystemState("DELETED");
        // Saved as a child, not deleted. InventoryAddGroup's mapping only loads ACTIVE adds, so
        // the add drops out of its group's list on the next load.
        PersistenceManager.saveChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        if (modSize == null) {
            // Makes sure a size is set before the row is written, even if getModificationSize was
            // never called.
            modSize = ModificationSize.getDefaultSize();
        }
        // The add itself is saved first and its stock usage links after it.
        PersistenceManager.saveChild(this);
        stockUsageLinks.saveChild();
    }
    @Column(name = "masterId")
    @Override
    public Long getMasterId() {
        return masterId;
    }

    @Override
    public void setMasterId(Long id) {
        masterId = id;
    }

    public void setStockUsage(List stockUsage) {
        // Replaces the whole link list at once. The raw List is not type-checked here.
        stockUsageLinks = stockUsageLinks.clone();
        stockUsageLinks.set(stockUsage);
    }

    @Override
    @Transient
    public Price getIngredientCostExTax() {
        // The tax-exclusive cost is worked out entirely by StockLinkableHelper from this add's
        // stock links.
        return StockLinkableHelper.getOnHandCost(null, this, false);
    }

    @Transient
    @Override
    public Price getIngredientCostIncTax() {
        //Sum the tax-inclusive cost of each stock link
        Price costinc = Price.ZERO_DOLLAR;
        // An add with no links comes out as zero dollars.
        for (StockLink link : this.getStockLinks()) {
            costinc = costinc.add(new Price(link.calculateStockItemLinkCost(null, true, true), 0.000001));
        }
        return costinc;
    }
    @Override
    public void clearStockUsage() {
        stockUsageLinks.clear();
    }

    @Transient
    public boolean isProfitable() {
        double cost = getIngredientCostExTax().doubleValue();
        double sales = getModificationPrice().doubleValue();

        // Returns true when nothing is costed or the cost is strictly below the price. For
        // example, cost 1.50 and price 2.00 gives true, while cost 2.00 and price 2.00 gives
        // false.
        return cost == 0.0 || cost < sales;
    }

    @Override
    @Transient
    public List<StockUsageAddLink> getStockLinks() {
        return stockUsageLinks.getUnmodifiable();
    }

    @Transient
    public List<Pair<StockItem, Quantity>> getStockUsage() {
        return StockLinkableHelper.getStockUsage(this);
    }

    @Override
    public void setStockUsage(StockItem item, Quantity amount) {
        // Shorthand that creates new links as not fixed-quantity.
        setStockUsage(item, amount, false, false);
    }

    @Override
    public void setStockUsage(StockItem item, Quantity amount, boolean isFixedQty, boolean isRemoveable) {
        // If the helper finds and updates a link for this stock item, no new link is added, so
        // there is at most one link per item from this path.
        if (StockLinkableHelper.updateExistingStockUsage(this, item, amount)) {
            return;
        }

        StockUsageAddLink stockAddUsage = new StockUsageAddLink(item, this, amount);
        stockAddUsage.setFixedQuantity(isFixedQty);
        stockUsageLinks.add(stockAddUsage);
    }

    @Override
    public boolean removeStockLink(StockLink link) {
        // Returns whatever the list's remove reports, so false means the link was not in this
        // add's list.
        return stockUsageLinks.remove(link);
    }
    
    @Override
    public void collapseStockLinks() {
    	stockUsageLinks.collapseUnsafe();
    }

    @Column(name = "available_online")
    public boolean isAvailableOnline() {
    	return availableOnline;
    }
    
    public void setAvailableOnline(boolean availableOnline) {
    	this.availableOnline = availableOnline;
    }
}
