/*
 * An option within an option group, stored in the inventory_option table. It holds a sequence, a
 * group link, a soft-delete state, a reduced factor and an online flag. Stock usage is kept as a
 * writeable list of StockUsageOptionLink rows. setStockUsage either updates a matching link
 * through StockLinkableHelper or appends a new one, and the cost and usage getters read the links
 * back through the same helper. The ex-tax ingredient cost is computed once and kept, while the
 * inc-tax cost is recomputed on each call. As a child entity, the option saves and soft-deletes
 * itself together with its stock links.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.Iterator;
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
import melvefen.database.queries.inventory.InventoryOptionQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.StockLinkable;
import melvefen.database.stock.usagelink.StockUsageOptionLink;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_option")
@AccessType("property")
public class InventoryOption extends Modification
        implements StockLinkable<StockUsageOptionLink>, SaveableChild, ExportableObject, CostedItem {

    public static class Props extends Modification.Props {

        public PropertiedObject.Property<StockUsageOptionLink> STOCK_USAGE_OPTIONS;
        public PropertiedObject.Property<InventoryOptionGroup> OPTION_GROUP;
        public PropertiedObject.Property<String> SYSTEM_STATE;
        public PropertiedObject.Property<Long> MASTER_ID;
        public PropertiedObject.Property REDUCED_FACTOR;
        public PropertiedObject.Property AVAILABLE_ONLINE;
    }

    
    
    
    public static final InventoryOption.Props Properties = new InventoryOption.Props();
    private int sequence;
    private Reference<InventoryOptionGroup> optionGroup = createReference(Properties.OPTION_GROUP);
    private String systemState = "ACTIVE";
    private PersistentWriteableList<StockUsageOptionLink> stockUsageOptions = createWriteableList(Properties.STOCK_USAGE_OPTIONS);
    private Price costPerOptionEx = null;
    private Price customStockCost = null;
    private Long masterId;
    private double reducedFactor;
    private boolean availableOnline;
    
    public InventoryOption()
    {
        // New options start available online.
        availableOnline = true;
    }

    
    
    /**
     * Copies the label, colours, sequence, price, online flag and stock usage. The group, system
     * state, reduced factor and master id are not copied. Each usage pair becomes a new link with
     * fixed quantity off.
     */
    public InventoryOption(InventoryOption toCopy)
    {
        this.setLabel(toCopy.getLabel());
        this.setBackgroundColor(toCopy.getBackgroundColor());
        this.setForegroundColor(toCopy.getForegroundColor());
        this.setSequence(toCopy.getSequence());
        this.setPrice(toCopy.getPrice());
        this.setAvailableOnline( toCopy.isAvailableOnline() );
        for (Pair<StockItem, Quantity> usage : toCopy.getStockUsage()) {
            this.setStockUsage(usage.getKey(), usage.getValue());
        }
    }

    public boolean belongsToGroup(InventoryOptionGroup group) {
        // Membership depends on contains() and therefore on this option's equals() against the
        // group's modifications.
        return group.getModifications().contains(this);
    }

    public static InventoryOption findOption(String name, InventoryItemSize size) {
        // A null size throws NullPointerException at size.getID().
        return PersistenceManager.getObject(InventoryOption.class,
                                            InventoryOptionQueries.QUERY_GET_BY_NAME_SIZE.toString(),
                                            new Object[]{name, size.getID()});
    }

    @Transient
    @Override
    public ModificationSize getModificationSize() {
        // Always reports the default size, and the setter below ignores its argument, so this
        // value cannot be changed.
        return ModificationSize.getDefaultSize();
    }

    @Override
    public void setModificationSize(ModificationSize ms) {
    }

    @Override
    public void clearStockUsage() {
        this.stockUsageOptions.clear();
    }

    @Transient
    public List<Pair<StockItem, Quantity>> getStockUsage() {
        return StockLinkableHelper.getStockUsage(this);
    }

    public void setStockUsage(List stockUsage) {
        // Existing links are cleared first, so the given list replaces the usage instead of adding
        // to it.
        clearStockUsage();

        for (Iterator i = stockUsage.iterator(); i.hasNext();) {
            // The raw list must hold Pair elements with a StockItem key and a Quantity value. Any
            // other element type throws ClassCastException.
            Pair pair = (Pair) i.next();

            StockItem stockItem = (StockItem) pair.key;
            Quantity qty = (Quantity) pair.value;

            setStockUsage(stockItem, qty);
        }
    }

    @Override
    public void setStockUsage(StockItem item, Quantity amount) {
        setStockUsage(item, amount, false, false);
    }

    @Override
    public void setStockUsage(StockItem item, Quantity amount, boolean isFixedQty, boolean isRemoveable) {
        // When the helper updates an existing link for the item, the method returns here, so the
        // flags are applied only to newly created links.
        if (StockLinkableHelper.updateExistingStockUsage(this, item, amount)) {
            return;
        }

        StockUsageOptionLink stockOption = new StockUsageOptionLink(item, this, amount);
        stockOption.setFixedQuantity(isFixedQty);
        this.stockUsageOptions.add(stockOption);
    }

    @Transient
    public Price getCustomStockCost() {
        return this.customStockCost;
    }

    @Override
    @Transient
    public Price getIngredientCostExTax() {

        // Computed on the first call and returned from costPerOptionEx after that.
        if (costPerOptionEx == null) {
            costPerOptionEx = getCost(false);
        }

        return costPerOptionEx;
    }

    @Override
    @Transient
    public Price getIngredientCostIncTax() {
        return getCost(true);
    }

    @Transient
    public Price getCost(boolean incTax) {
        double cost = 0.0;
       
        // getCustomStockCost returns this same field, so the replacement cost is used only when no
        // custom cost is set.
        customStockCost = getCustomStockCost();
        if (customStockCost == null) { 
            cost = StockLinkableHelper.calcReplacementCost(incTax, this);
        } else {
            cost = customStockCost.doubleValue();
        }
        return new Price(cost, 0.0);
    }

    public Price getOnHandCost(StockArea area) {
        return StockLinkableHelper.getOnHandCost(area, this, false);
    }

    @Transient
    public boolean isProfitable() {
        double cost = getIngredientCostIncTax().doubleValue();
        double sales = getModificationPrice().doubleValue();

        // A zero cost always counts as profitable. Otherwise the cost must be strictly below the
        // sale price: cost 2.0 against 3.5 is true, while 3.5 against 3.5 is false.
        return cost == 0 || cost < sales;
    }

    public boolean isEquivalentTo(InventoryOption option) {
        // True only for a non-null option with the same label and an equal modification price. The
        // double negation leaves the equals result unchanged.
        return (option != null) && getLabel().equals(option.getLabel())
               && !!getModificationPrice().equals(option.getModificationPrice());
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int newValue) {
        this.sequence = newValue;
    }

    public void setOptionGroup(InventoryOptionGroup group) {
        this.optionGroup.set(group);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_option_group")
    public InventoryOptionGroup getOptionGroup() {
        return this.optionGroup.get();
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String value) {
        this.systemState = value;
    }

    @SuppressWarnings("deprecation")
    @Deprecated // use PersistenceManager.getByID instead
    public static InventoryOption getOptionByID(long ID) {
        return PersistenceManager.getByID(ID, InventoryOption.class);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void saveChild() {
        // The option row is written before its stock links, which are created referring to this
        // option.
        PersistenceManager.saveChild(this);
        stockUsageOptions.saveChild();
    }

    @Override
    public void deleteChild() {
        // Soft delete: the option is marked DELETED and saved rather than removed, while its stock
        // links are deleted as children.
        this.setSystemState("DELETED");
        PersistenceManager.saveChild(this);
        stockUsageOptions.deleteChild();
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Transient
    public List<StockUsageOptionLink> getStockUsageOptions() {
        return this.stockUsageOptions;
    }

    protected void setStockUsageOptions(List<StockUsageOptionLink> newStockUsageOptions) {
        // The tracked list is replaced by a clone holding the new contents, rather than being
        // changed in place.
        this.stockUsageOptions = this.stockUsageOptions.clone();
        this.stockUsageOptions.set(newStockUsageOptions);
    }

    @Transient
    public boolean isDefault() {
        // Throws NullPointerException when the option has no group. Otherwise it compares the
        // group's default option to this one with equals.
        InventoryOption defaultOption = getOptionGroup().getDefaultOption();

        return (defaultOption != null) && defaultOption.equals(this);
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId() {
        return this.masterId;
    }

    @Override
    public void setMasterId(Long id) {
        this.masterId = id;
    }

    @Override
    @Transient
    public List<StockUsageOptionLink> getStockLinks() {
        // Returns a read-only view. Changes go through setStockUsage, removeStockLink or
        // clearStockUsage.
        return stockUsageOptions.getUnmodifiable();
    }

    @Override
    public boolean removeStockLink(StockLink link) {
        return this.stockUsageOptions.remove(link);
    }

    @Override
    public void collapseStockLinks() {
        this.stockUsageOptions.collapseUnsafe();
    }

    @Column(name = "reduced_factor")
    public double getReducedFactor() {
        return this.reducedFactor;
    }

    public void setReducedFactor(double value) {
        this.reducedFactor = value;
    }

    @Transient
    public Price getReducedPrice() {
        // For example, a factor of 0.25 on a price of 4.00 gives 4.00 × 0.75 = 3.00. The default
        // factor of 0 leaves the full price.
        return getPrice().multiply(1 - getReducedFactor());
    }
    
    @Column( name = "available_online" )
    public boolean isAvailableOnline()
    {
        return availableOnline;
    }

    
    public void setAvailableOnline( boolean availableOnline )
    {
        this.availableOnline = availableOnline;
    }
    
}
