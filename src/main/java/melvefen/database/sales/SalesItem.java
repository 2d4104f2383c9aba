package melvefen.database.sales;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.finance.tax.TaxMan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.CostedItem;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.OpenPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Representation of an inventory item which has been sold. This is the main point of sale of
 * order-mate - the whole point is to sell an inventory item to some customer and print the
 * bill.
 */
@Entity
@DiscriminatorValue("SalesItem")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class SalesItem extends SalesLineItem implements CostedItem, PriceAdjustable {
        
    /**
     * This value matches the entity's discriminator value.
     */
    public static final String TYPE = "SalesItem";
    
    public static class Props extends SalesLineItem.Props {
        public Property<SalesComponent> COMPONENTS;
        public Property<SalesComponent> COMPONENT;
        public Property<InventoryComboGroup> INVENTORY_COMBO_GROUP;
        public Property<SalesCombo> PARENT_COMBO;
    }
    
    /**
     * Singleton class to lookup list and relationship properties outside of extending transactions.
     */
    public static final Props Properties = new Props();
    /**
     * A null value means the experimental feature has not been looked up yet.
     */
    private static Boolean ignoreCombosExp = null;

    
    protected static String getType() {
        return TYPE;
    }
    
    private Reference<SalesCombo> parentCombo = createReference(Properties.PARENT_COMBO);

    protected void setParentCombo(Reference<SalesCombo> parentCombo) {
        this.parentCombo = parentCombo;
    }

    private Reference<SalesComponent> component = createReference(Properties.COMPONENT);

    protected void setComponent(Reference<SalesComponent> component) {
        this.component = component;
    }

    protected void setComponents(PersistentWriteableList<SalesComponent> components) {
        this.components = components;
    }

    protected void setInventoryComboGroup(Reference<InventoryComboGroup> inventoryComboGroup) {
        this.inventoryComboGroup = inventoryComboGroup;
    }

    protected void setLabelCache(Map<Property, String> labelCache) {
        this.labelCache = labelCache;
    }

    private PersistentWriteableList<SalesComponent> components = (PersistentWriteableList<SalesComponent>) createList(Properties.COMPONENTS);

    private Reference<InventoryComboGroup> inventoryComboGroup = createReference(Properties.INVENTORY_COMBO_GROUP);

    private transient Map<Property, String> labelCache = new HashMap<Property, String>();

    public SalesItem() {
    }

    public SalesItem(Terminal localhost, User createUser) {
        // Defaults to course 0 and seat 0.
        this(0, 0, localhost, createUser);
    }

    public SalesItem(int newCourse, int newSeat, Terminal localhost, User createUser) {
        super(newCourse, newSeat, new EventContext(localhost, createUser));
    }

    public SalesItem(InventoryItemUnit unit, UnitPriceLevel priceLevel, int newCourse, int newSeat, Terminal localhost, User createUser) {
        super(newCourse, newSeat, new EventContext(localhost, createUser));

        // An item built from a unit always starts with one component.
        SalesComponent initialComponent = new SalesComponent(this, unit, priceLevel);
        addComponent(initialComponent);
    }

    @Override
    public SalesLineItem copy(EventContext context, boolean deep) {
        return new SalesItem(this, context.getTerminal(), context.getUser(), deep);
    }
    
    /**
     * Components are copied into this item's own list so the copy and the original never share
     * component objects. The label cache starts empty.
     */
    private SalesItem(SalesItem copy, Terminal localTerminal, User createUser, boolean deep) {
        super(copy, new EventContext(localTerminal, createUser), deep);

        setInventoryComboGroup(copy.getInventoryComboGroup());

        // Make a new list from the items in the copied list so they dont overlap
        Iterator c = copy.getComponentList().iterator();

        while (c.hasNext()) {
            SalesComponent comp = (SalesComponent) c.next();
            components.add(new SalesComponent(comp, deep));
        }

        labelCache = new HashMap<Property, String>();
    }

    @Override
    @Transient
    public List<SalesItem> getSalesItems() {
        return Collections.singletonList(this);
    }

    /**
     * Returns the menuGroup of the inventory item of the first component.
     */
    @Override
    @Transient
    public InventoryGroup getMenuGroup() {
        // This fails with an IndexOutOfBoundsException when the item has no components.
        SalesComponent comp = getComponentList().get(0);
        return comp.getInventoryItem().getMenuGroup();
    }

    /**
     * Returns the label for this sales item as it consists of its component
     * item labels.
     * 
     * Label seperator : /
     * Example: Tall Latte -> 'Tall Latte'
     * Example2: Mochacinno/Low Fat Milk(Small Size)
     * 
     * TODO: need to add options as well.
     */
    @Override
    @Transient
    public String getLabel() {
        return getFullLabel(InventoryItem.Properties.LABEL);
    }

    /**
     * Returns the short name of this item. This is the same format as the long name however it includes
     * the short name of sub components instead.
     * @return short name of this item
     */
    @Transient
    public String getShortName() {
        return getFullLabel(InventoryItem.Properties.SHORT_NAME);
    }

    /**
     * Returns the short name or label of this sales item to print on a receipt. This uses the short name
     * property if available, defaulting to the label of a component if not set.
     * @param property property, either SHORT_NAME or LABEL, of sub components used as the basis of this label 
     * @param shortSizeLabel true or false to indicate whether the short name or label of the size is used 
     * @return short name or label for this sales item 
     */
    @Transient
    public String getLabel(Property<String> property, boolean shortSizeLabel) {
        StringBuilder SB = createGeneralLabel(property);
        
        InventoryItemSize size = getSize();
        if (size != null) {
            SB.append("(");
            
            // The short size name is used only when it is not blank, and the full label is used
            // otherwise.
            if (shortSizeLabel && !size.getShortName().trim().isEmpty()) {
                SB.append(size.getShortName());                
            } else {
                SB.append(size.getLabel());
            }
            
            SB.append(")");
        }

        return SB.toString();
    }

    private String getFullLabel(Property<String> invItemLabelProp) {
        // Labels are cached per property. The cache is replaced by a new map whenever a component
        // is added or removed.
        String cachedLabel = getLabelCache().get(invItemLabelProp);
        if (cachedLabel == null) {
            cachedLabel = getLabel(invItemLabelProp, false);
            getLabelCache().put(invItemLabelProp, cachedLabel);
        }

        return cachedLabel;
    }

    @Transient
    private InventoryItemSize getSize() {
        InventoryItemSize size = null;
        List<SalesComponent> componentList = this.getComponentList();
        // A size is only available when the first component has a unit. Otherwise no size suffix
        // is added.
        if (!componentList.isEmpty() && componentList.get(0).getUnit() != null) {
            size = componentList.get(0).getUnit().getSize();
        }
        return size;
    }

    private StringBuilder createGeneralLabel(Property<String> invItemLabelProp) {
        StringBuilder SB = new StringBuilder();
        Iterator<SalesComponent> iter = this.getComponentList().iterator();
        
        while (iter.hasNext()) {
            SalesComponent currentComponent = iter.next();
            String itemLabel = null;
            if (currentComponent.getInventoryItem() != null) {
                // Appending "" turns a null property value into the text "null", which is why that
                // text is checked for. A stored label of exactly "null" also falls back to the
                // item label.
                itemLabel = currentComponent.getInventoryItem().getPropertyValue(invItemLabelProp) + "";
                if (itemLabel == null || itemLabel.equals("null") || itemLabel.equals("")) {
                    itemLabel = currentComponent.getInventoryItem().getLabel();
                }
            } else {
                itemLabel = "No Item";
            }

            SB.append(itemLabel);
            if (iter.hasNext()) {
                SB.append(" / ");
            } else {
                // Every label ends in a space after the last component, so a size suffix follows
                // with a space before it.
                SB.append(" ");
            }
        }
        
        return SB;
    }

    @Transient
    private Map<Property, String> getLabelCache() {
        // The field is transient and setLabelCache may set it to null, so the map is created on
        // demand.
        if (labelCache == null) {
            labelCache = new HashMap<Property, String>();
        }

        return labelCache;
    }
    
    /**
     * Returns a label for this sales item with extended information - like options, instead of just using the
     * item labels.
     */
    @Transient
    public String getLongLabel() {
        StringBuffer buffer = new StringBuffer();
        InventoryItemSize size = null;
        Iterator iterator = getComponentList().iterator();
        while (iterator.hasNext()) {
            SalesComponent currentComponent = (SalesComponent) iterator.next();
            buffer.append(currentComponent.getInventoryItem().getLabel());
            if (!currentComponent.getCurrentOptions().isEmpty()) {
                buffer.append(' ');
                buffer.append(currentComponent.getCurrentOptions());
            }
            
            // The size shown here comes from the last component, while getSize uses the first one.
            // Every component must have a unit.
            size = currentComponent.getUnit().getSize();
            
            if (iterator.hasNext()) {
                buffer.append(" / ");
            } else {
                buffer.append(" ");
            }
        }

        if (size != null) {
            buffer.append("(");
            buffer.append(size.getLabel());
            buffer.append(")");
        }

        return buffer.toString();
    }

    /**
     * Returns the list of components
     * 
     * Each component contains an inventory item and a set of modifiers and ingredients
     * that make up the final item.
     * 
     * @return <code>List</code> of components
     */
    @Transient
    public List<SalesComponent> getComponentList() {
    	// A set single-component reference takes precedence over the list, and the list is only
    	// read when the reference is empty. Callers always get an unmodifiable or singleton view,
    	// so components must be changed through addComponent, removeComponent or the setters. With
    	// neither source set, the result is an empty list.
    	if (getComponent() != null) {
    		return Collections.singletonList(this.component.get());
    	} else if (components.size() != 0) {
    		return components.getUnmodifiable();
    	} else {
    		return Collections.emptyList();
    	}
    }

    /**
     * SalesLineItem is internally modelled as a 0..n relationship but is used as a 1..n everywhere.
     * 
     * In addition to pure MelveFen entity storage, this means the list hibernate deals with is the components list
     * as is common to ORM patterns, but everything else deals with the components property.
     * 
     * This way only one join is necessary to fetch a SalesItem and its related components.
     */
    @OneToMany(mappedBy = "salesItem", targetEntity = SalesComponent.class, fetch = FetchType.LAZY)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    protected List<SalesComponent> getComponents() {
    	return components;
    }
    
    /**
     * SalesLineItem is internally modelled as a 0..n relationship but is used as a 1..n everywhere.
     * 
     * In addition to pure MelveFen entity storage, this means the one component hibernate deals with is the components property,
     * but everything else deals with the components list.
     * 
     * This way only one join is necessary to fetch a SalesItem and its related components.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_sales_component")
    protected SalesComponent getComponent() {
    	return component.get();
    }

    /**
     * Creates a component and adds it to the item.  Only an unsaved item can have components created.  Once
     * the item is saved components can not be altered.
     * 
     * @param unit the inventory item unit from which to create the component
     * @param price the price level of the component
     * @return the created Component
     */
    public SalesComponent createComponent(InventoryItemUnit unit, UnitPriceLevel price) {
        // Components are fixed once the item is persistent.
        if (isPersistent()) {
            throw new IllegalStateException("Cannot create a component if the item is saved!");
        }

        SalesComponent newComponent = new SalesComponent(this, unit, price);
        addComponent(newComponent);

        // reset the label cache
        this.labelCache = new HashMap<Property, String>();

        // Dearest-first repricing runs only when the system property is on and there is more than
        // one component.
        if (SystemProperty.getInstance().isPriceByDearest() && this.getComponentList().size() > 1) {
            new PriceLevelPriceAdjustmentMaster(this).priceComponentsByDearest();
        }

        return newComponent;
    }

    @Override
    @Transient
    protected Price getPriceOfMods() {
        // sum of the modifier prices of each component, for a single item
        Price retValue = Price.ZERO_DOLLAR;

        Iterator compIt = getComponentList().iterator();
        while (compIt.hasNext()) {
            SalesComponent comp = (SalesComponent) compIt.next();
            Price mods = comp.getPriceOfMods();
            retValue = retValue.add(mods);
        }
        return retValue;
    }

    /**
     * Taxes are aligned only once a second component exists, so a single component keeps its own
     * taxes untouched.
     */
    private void addComponent(SalesComponent newComponent) {
        components.add(newComponent);
        if (components.size() > 1) {
            ensureComponentTax();
        }
    }

    /**
     * Gives every component the same set of tax codes. It collects all codes except the free code.
     * If any remain, it removes the free code from each component and adds a zero-amount entry for
     * each collected code. If only the free code is present, nothing changes.
     */
    private void ensureComponentTax() {
        Set<TaxCode> codes = new HashSet<TaxCode>();

        for (SalesComponent comp : components) {
            for (SalesComponentTax tax : comp.getTaxes()) {
                codes.add(tax.getTaxCode());
            }
        }

        codes.remove(TaxCode.getFreeCode());

        if (!codes.isEmpty()) {
            for (SalesComponent comp : components) {
                comp.removeTax(TaxCode.getFreeCode());

                for (TaxCode code : codes) {
                    comp.addTax(Price.ZERO_DOLLAR, code);
                }
            }
        }
    }

    /**
     * Removes a component from this Sales Item.
     * 
     * @param toRemove SalesComponent to remove
     * @throws IllegalArgumentException if this item doesn't contain the component
     */
    public void removeComponent(SalesComponent toRemove) {
        if (!components.remove(toRemove)) {
            throw new IllegalArgumentException("Item " + getLabel() + " doesn't contain component " + toRemove.getLabel());
        }
        
        // The single reference must be cleared too. Otherwise getComponentList would keep
        // returning the removed component.
        if(toRemove.equals(component.get())) {
        	component.set(null);
        }

        this.labelCache = new HashMap<Property, String>();

        if (SystemProperty.getInstance().isPriceByDearest() && this.components.size() > 1) {
            new PriceLevelPriceAdjustmentMaster(this).priceComponentsByDearest();
        }
    }

    /**
     * This method can be used to set the price level of a component after the item has been
     * created.
     * 
     * @param comp the component to change
     * @param level the new price level
     */
    public void setComponentPriceLevel(SalesComponent comp, UnitPriceLevel level) {
        new PriceLevelPriceAdjustmentMaster(this).setComponentPriceLevel(comp, level);
    }

    /**
     * Adjusts the price of this line item to the desired final price.
     * 
     * This is achieved by adjusting the prices of all the components of this 
     * line item.
     * 
     * @param price the desired final price of the item
     * @throws IllegalStateException in debug mode, if the rounding correction is more than 5 cents
     * or the resulting price does not match the expected price
     */
    void adjustComponentPrices(Price price) {
        // Shares the final price across components in proportion to their unadjusted totals.
        // Example: totals 3.00 and 1.00 with a final price of 6.00 give 4.50 and 1.50. When the
        // old total is 0, the price is split evenly, so 6.00 over three components gives 2.00
        // each.
        Price finalPrice = new Price(price, .0001);
        Price oldTotal = new Price(0.0, 0.01);
        List<SalesComponent> componentsList = getComponentList();
        for (SalesComponent currentComponent : componentsList) {
            oldTotal = oldTotal.add(currentComponent.getUnadjustedTotal());
        }

        for (SalesComponent currentComponent : componentsList) {
            double newPriceValue = 0;
            if (oldTotal.doubleValue() == 0) {
                newPriceValue = finalPrice.doubleValue() / componentsList.size();
            } else {
                newPriceValue = currentComponent.getUnadjustedTotal().doubleValue() * finalPrice.doubleValue() / oldTotal.doubleValue();
            }
            Price newPrice = new Price(newPriceValue, .0001);
            currentComponent.setPrice(newPrice);
        }

        // need to correct for price rounding
        Price difference = finalPrice.subtract(getUnadjustedUnitPrice());

        // when not overriding mods, the sales item price will include
        // both the price of the item and any mods set. in this case
        // we need to also account for mods in the rounding checks.
        if (!SystemProperty.getInstance().isPriceOverrideMods()) {
            difference = difference.add(getPriceOfMods());
        }

        // A correction above 5 cents is fatal only in debug mode. Otherwise it is logged and the
        // correction still goes ahead.
        if (Math.abs(difference.doubleValue()) > .05) {
            if (Config.isDebuging()) {
                throw new IllegalStateException("Attempting to round sales item : " + this + " by more than 5 cents: Difference"
                        + difference + " Price : " + getPrice() + " Final Price : " + finalPrice);
            } else {
                MelveFen.LOG.info("Adjustment for rounding of " + this + " is greater than 5 cents : " + difference);
            }
        }

        // Any rounding left over is added to the first component with a non-zero base price only,
        // and the loop stops there. If every base price is 0, no correction is made.
        if (difference.doubleValue() != 0) {
            for (SalesComponent currentComponent : componentsList) {
                if (currentComponent.getBasePrice().doubleValue() != 0) {
                    if (!SystemProperty.getInstance().isPriceOverrideMods()) {
                        currentComponent.setPrice(currentComponent.getBasePrice().add(difference));
                    } else {
                        currentComponent.setPrice(currentComponent.getUnadjustedTotal().add(difference));
                    }

                    break;
                }
            }
        }

        // part of the difference is because we are checking the difference between an unadjusted
        // price and subtracting a final price.  If the final price has being created on top of the
        // base price, then the unadjusted price will include this (so should the final price).
        Price expected = finalPrice;
        if (!SystemProperty.getInstance().isPriceOverrideMods()) {
            expected = finalPrice.add(getPriceOfMods());
        }

        if (Config.isDebuging()) {
            // The debug check allows less than 1 cent between the adjusted unadjusted-unit price
            // and the expected price.
            if (!((getUnadjustedUnitPrice().subtract(expected)).abs().doubleValue() < 0.01)) {
                throw new IllegalStateException("Could not adjust price, expected:" + expected + " but was : " + getUnadjustedPrice());
            }
        }
    }

    /**
     * Resets and recalculates all PriceAdjustmentUsages of this item.
     */
    protected final void calcPriceAdjustmentUsages() {
        PriceAdjustmentCalculator.calcPriceAdjustmentUsages(this);
    }

    @Transient
    protected final SalesPriceAdjustment getFlatPriceAdjustment() {
        List<SalesPriceAdjustment> adjs = PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentUnit.FLAT_PRICE_UNIT);
        // At most one flat price adjustment is allowed. More than one is treated as a broken
        // state.
        if (adjs.size() > 1) {
            throw new IllegalStateException("an item cannot have more than one flat price adjustment");
        } else if (adjs.size() == 1) {
            return adjs.get(0);
        } else {
            return null;
        }
    }

    @Transient
    protected final SalesPriceAdjustment getPriceLevelAdjustment() {
        List<SalesPriceAdjustment> adjs = PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentUnit.PRICE_LEVEL_UNIT);
        if (adjs.size() > 1) {
            throw new IllegalStateException("SalesItem should not have more than one price level adjustment");
        } else if (adjs.size() == 1) {
            return adjs.get(0);
        } else {
            return null;
        }
    }

    protected final void removePriceLevelAdjustment() {
        List<SalesPriceAdjustment> adjs = PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentUnit.PRICE_LEVEL_UNIT);
        if (!adjs.isEmpty()) {
            removePriceAdjustments(adjs);
        }
    }
    
    protected final void removeAllFinalPriceAdjustments(FinalPriceAdjustmentIdentifier adjustmentType) {
    	List<SalesPriceAdjustment> adjs = PriceAdjustmentManager.getInstance().getMatching(getPriceAdjustments(), PriceAdjustmentUnit.FINAL_UNIT);
        List<SalesPriceAdjustment> toRemove = new ArrayList<SalesPriceAdjustment>();
        for(SalesPriceAdjustment adjustment : adjs) {
            // Every final-unit adjustment must be a FinalSalesPriceAdjustment for this cast to
            // succeed.
            if(adjustmentType.equals(((FinalSalesPriceAdjustment)adjustment).getPriceAdjustmentIdentifier())) {
                toRemove.add(adjustment);
            }
        }

        removePriceAdjustments(toRemove);
    }

    /**
     * Overrides SalesLineItem.addSalesPriceAdjustment so that if the adjustment being added is a flat price adjustment
     * or a price level adjustment then the existing adjustment of the same kind is
     * removed.
     * This maintains the constraint that there is never more than one active flat
     * price adjustment per sales item.
     */
    @Override
    public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
        // An existing flat or price-level adjustment is removed before a new one of the same kind
        // is added, so each kind never has more than one.
        if (adjustment.getUnit().equals(PriceAdjustmentUnit.FLAT_PRICE_UNIT)) {
            if (getFlatPriceAdjustment() != null) {
                removePriceAdjustment(getFlatPriceAdjustment(), false, context);
            }
        }

        if (adjustment.getUnit().equals(PriceAdjustmentUnit.PRICE_LEVEL_UNIT)) {
            if (getPriceLevelAdjustment() != null) {
                removePriceAdjustment(getPriceLevelAdjustment(), false, context);
            }
        }

        super.addSalesPriceAdjustment(adjustment, context);
    }

    /**
     * Resets this SalesItem to its original price and remove all existing price
     * adjustments.
     */
    public void resetToOriginalPrice() {
        // The order matters: adjustments are cleared and the open price dropped before the
        // components are reset. Only then is dearest-first pricing applied again.
        removePriceAdjustments(getPriceAdjustments());

        setOpenPrice(null);

        for (SalesComponent currentComponent : getComponentList()) {
            currentComponent.resetToOriginalPrice();
        }

        if (SystemProperty.getInstance().isPriceByDearest()) {
            new PriceLevelPriceAdjustmentMaster(this).priceComponentsByDearest();
        }
    }

    /**
     * Sets the final price of this sales item and appropriately adjusts all the
     * inner components.
     * 
     * For non-open price, non-combo items, or items that already have a flat price
     * adjustment, an open price adjustment representing the new price is created.
     * Otherwise the component prices are adjusted directly.
     * 
     * @param inputPrice the input price
     * @param context the context of the request
     */
    @Override
    public void setPrice(Price inputPrice, EventContext context) {
        Price newPrice = inputPrice;
        
        // In ex-tax mode an open price is converted to a tax-inclusive amount. For each component
        // in the list property, the input price with that component's unit tax codes added is
        // summed into the new price.
        if(SystemProperty.getInstance().isExTax() && isOpenPriceItem()) {
            Price newPriceIncTax = Price.ZERO_NO_ROUND;
            for(SalesComponent salesComponent : this.getComponents()) {
                List<TaxCode> taxCodes = salesComponent.getUnit().getTaxCodes();

                newPriceIncTax= newPriceIncTax.add(TaxMan.getInstance().getPriceIncTax(inputPrice, taxCodes));
            }
            newPrice=newPriceIncTax;
            
        }
        // Combo items are not logged here. Open-price items are logged as an open price, and all
        // others as a price change.
        if (isOpenPriceItem() || isComboItem()) {
            if (!isComboItem()) {
                TerminalEventLog.logOpenPrice(context, this, newPrice);
            }
        } else {
            TerminalEventLog.logPriceChange(context, this, newPrice, false);
        }

        setOpenPrice(newPrice);

        // Open-price and combo items without a flat adjustment are repriced by changing component
        // prices directly, and the method returns. Every other case is recorded as an open price
        // adjustment measured against the unadjusted unit price.
        if ((isOpenPriceItem() || isComboItem()) && getFlatPriceAdjustment() == null ) {
            adjustComponentPrices(newPrice);
            return;
        }

        OpenPriceAdjustment adjustment = PriceAdjustmentType.OPEN_PRICE.createOpenPriceAdjustment(newPrice, getUnadjustedUnitPrice());
        adjustment.createSalesPriceAdjustment(this, context);
    }

    /**
     * @return true if any of the components of this item contain an open price item, false otherwise
     */
    @Transient
    public boolean isOpenPriceItem() {
        boolean found = false;
        Iterator iterator = this.getComponentList().iterator();
        while (iterator.hasNext() && !found) {
            SalesComponent currentComponent = (SalesComponent) iterator.next();
            found = currentComponent.isOpenPriceItem();
        }
        return found;
    }

    /**
     * Returns the price of this item before any price adjustments.
     *
     * @return The new price of this item before any price adjustments
     */
    @Override
    @Transient
    public Price getUnadjustedPrice() {
        // The unadjusted price is the unit price times the quantity. Example: 4.00 at quantity 3
        // gives 12.00.
        return new Price(getUnadjustedUnitPrice().multiply(getQuantity().getValue()), 0.0);
    }

    /**
     * Returns the total price of this line item besides the open price price adjustment.
     *
     * @return the total base price (without open price)
     */
    @Override
    @Transient
    public Price getBasePrice() {
        // A price-edited item returns its open price directly and skips the component sum.
        if (isPriceEdited()) {
            return getOpenPrice();
        }

        Price basePrice = Price.ZERO_NO_ROUND;

        for (SalesComponent comp : getComponentList()) {
            basePrice = basePrice.add(comp.getBasePrice());
        }

        return basePrice;
    }

    /**
     * A convenience method to determine the price of the sales item before any price
     * adjustments.
     * 
     * @return The price of this item before any price adjustments
     */
    @Transient
    private Price getUnadjustedUnitPrice() {
        Price pricePerItem = Price.ZERO_NO_ROUND;
        for (SalesComponent currentComponent : this.getComponentList()) {
            pricePerItem = pricePerItem.add(currentComponent.getUnadjustedTotal());
        }

        return pricePerItem;
    }

    @Override
    @Transient
    public Price getItemLevelPricePerItem() {
        Price pricePerItem = new Price(0.0, 0.0);
        for (SalesComponent currentComponent : this.getComponentList()) {
            pricePerItem = pricePerItem.add(currentComponent.getItemLevelPrice());
        }

        return new Price(pricePerItem, 0.0);
    }

    @Override
    @Transient
    public Price getItemLevelPrice() {
        Price itemPrice = getItemLevelPricePerItem();
        double pricePerItem = itemPrice.doubleValue();
        return new Price(getQuantity().getValue().multiply(BigDecimal.valueOf(pricePerItem)), 0.00001);
    }

    /**
     * Returns the subtotal price, per the current display settings.
     * 
     * @return - the price of this line item, {@link SalesLineItem#getItemLevelPrice()} or {@link SalesLineItem#getPrice()} - which
     * one depends on the current tax mode {@link SystemProperty#isExTax()}
     */
    @Override
    @Transient
    public Price getSubtotalPrice() {
        return SystemProperty.getInstance().isExTax() ? getItemLevelPrice() : getPrice();
    }

    @Override
    @Transient
    public Price getAccountDiscountTotal() {
        double total = 0;
        for (SalesComponent currentComponent : this.getComponentList()) {
            total += currentComponent.getAccountDiscountTotal().doubleValue();
        }

        return new Price(total, 0.00001);
    }

    /**
     * Returns the total amount of tax for this sales item.  Tax includes both item tax and
     * any modifier tax.
     *
     * @return The tax of this item
     */
    @Override
    @Transient
    public Price getTax() {
        return getUnitTax().multiply(this.getQuantity().getValue());
    }

    /**
     * Returns the total amount of tax for this sales item, not including quantiy.  Tax includes both item tax and
     * any modifier tax.
     * @return The tax of this item
     */
    @Override
    @Transient
    public Price getUnitTax() {
        BigDecimal tax = BigDecimal.ZERO;
        for (SalesComponent currentComponent : getComponentList()) {
            // Component taxes are summed as BigDecimal values built from their doubles.
            tax = tax.add(BigDecimal.valueOf(currentComponent.getTax().doubleValue()));
        }
        return new Price(tax, 0.0);
    }

    /**
     * Returns the total amount of unadjusted tax for this sales item. Tax includes both
     * item tax and any modifier tax.
     *
     * @return The sum of all taxes in this line item
     */
    @Override
    @Transient
    public Price getUnadjustedTax() {
        BigDecimal tax = BigDecimal.ZERO;
        for (SalesComponent currentComponent : this.getComponentList()) {
            tax = tax.add(BigDecimal.valueOf(currentComponent.getUnadjustedTax().doubleValue()));
        }
        BigDecimal result = tax.multiply(getQuantity().getValue());
        return new Price(result, 0.0);
    }

    /**
     * Returns the ingredient cost.
     *
     * @return The ingredient cost
     */
    @Override
    @Transient
    public Price getIngredientCostExTax() {
        Price cost = new Price(0.0, 0.0);

        for (SalesComponent currentComponent : this.getComponentList()) {
            cost = cost.add(currentComponent.getIngredientCostExTax());
        }
        return cost;
    }

    /**
     * This method is respinsible for determing the total number of loyalty points
     * this line item requires for redemption.  This involves iterating through each
     * Component checks how many points each inventory item requires for redemption.
     * This is then multiplied by the number of this item that has been ordered
     * (quantity) to determine the total points cost of the line item.
     * 
     * @return total loyalty points cost of this item
     */
    @Override
    @Transient
    public int getLoyaltyPointsCost() {
        int points = 0;
        for (SalesComponent currentComponent : getComponentList()) {
            points += currentComponent.getMenuLoyaltyRedeem();
        }

        // The points needed to redeem are rounded up. Example: 3 points at quantity 1.5 gives 4.5,
        // which becomes 5.
        return (int) Math.ceil(points * getQuantity().getValue().doubleValue());
    }

    /**
     * This method is respinsible for calculating the total number of loyalty points 
     * that are able to be earned for this line item.  This method iterates through 
     * each Component of this line item, and checks how many points each one adds
     * to the customers loyalty points total.  These loyalty points are then multiplied
     * by the quantity of this line item ordered to achieve the total number of 
     * loyalty points that can be earned.
     * 
     * @return The total number of loyalty points earned for this item
     */
    @Override
    @Transient
    public int getLoyaltyPointsEarned() {
        int points = 0;
        for (SalesComponent currentComponent : this.getComponentList()) {
            points += currentComponent.getMenuLoyaltyAdd();
        }
        // The points earned are rounded down. Example: 3 points at quantity 1.5 gives 4.5, which
        // becomes 4.
        return (int) Math.floor(points * this.getQuantity().getValue().doubleValue());
    }

    @Transient
    public InventoryItem getInventoryItemIfSingle() {
        return getFirstInventoryItem();
    }

    @Transient
    public Integer getFirstInventoryItemSequence() {
        return getFirstInventoryItem() != null ? getFirstInventoryItem().getSequence() : null;
    }

    @Transient
    public InventoryItem getFirstInventoryItem() {
        List<SalesComponent> componentsList = this.getComponentList();
        if (componentsList.size() > 0) {
            return componentsList.get(0).getInventoryItem();
        } else {
            return null;
        }
    }

    @Transient
    public double getTotalPortion() {
        double total = 0;
        for (SalesComponent currentComponent : this.getComponentList()) {
            total += currentComponent.getUnit().getPortion().getSize();
        }

        return total;
    }

    /**
     * @see #isEquivalentTo(melvefen.database.sales.SalesLineItem,boolean,boolean)
     */
    @Override
    public boolean isEquivalentTo(SalesLineItem item) {
        return isEquivalentTo(item, false, false);
    }

    /**
     * The feature flag is looked up once and cached in a static field shared by every instance for
     * the life of the process. A missing feature counts as false.
     */
    private static boolean findIgnoreCombos() {
        if(ignoreCombosExp == null) {
            ExperimentalFeature f = ExperimentalFeature.find("Docket Grouping Ignore Combos All");
            ignoreCombosExp = f != null && f.getBooleanValue(false);
        } 

        return ignoreCombosExp;
    }

    public boolean isEquivalentTo(SalesLineItem item, boolean ignorePrice, boolean ignoreSeat, boolean ignoreZeroPricedOptions, boolean ignoreCombo) {
        // While the feature is on, price and seat are always ignored and combos are never
        // compared, whatever the arguments say.
        if(findIgnoreCombos()) {
            return isEquivalentTo(item, true, true, ignoreZeroPricedOptions);
        }

        if (ignoreCombo) {
            return isEquivalentTo(item, ignorePrice, ignoreSeat, ignoreZeroPricedOptions);
        }

        if (item instanceof SalesItem) {
            SalesItem otherSalesItem = (SalesItem) item;

            // When both this item and its parent combo match, the combos are compared with
            // ignoreCombo set. This stops the combo comparison from coming back into this combo
            // check.
            if (this.isComboItem() && this.isEquivalentTo(otherSalesItem, ignorePrice, ignoreSeat)) {
                return this.getParentCombo().isEquivalentTo(otherSalesItem.getParentCombo(), ignorePrice, ignoreSeat, false, true);
            }

            // A plain item never matches a combo item.
            if ((!this.isComboItem()) && otherSalesItem.isComboItem()) {
                return false;
            }

            return this.isEquivalentTo(otherSalesItem, ignorePrice, ignoreSeat, ignoreZeroPricedOptions);
        }
        return false;
    }

    public boolean isEquivalentTo(SalesLineItem item, boolean ignorePrice, boolean ignoreSeat, boolean ignoreZeroPricedOptions) {
        if (!(item instanceof SalesItem)) {
            return false;
        }

        SalesItem toCompare = (SalesItem) item;
        boolean equivalent = true;

        if (this == toCompare) {
            return true;
        }

        Iterator iterator1 = getComponentList().iterator();
        Iterator iterator2 = toCompare.getComponentList().iterator();
        // Components are compared pairwise in order and the loop stops at the shorter list.
        // Differing lengths are caught by the size check further down.
        while (iterator1.hasNext() && iterator2.hasNext() && equivalent) {
            SalesComponent comp1 = (SalesComponent) iterator1.next();
            SalesComponent comp2 = (SalesComponent) iterator2.next();

            equivalent &= comp1.isEquivalentTo(comp2, ignorePrice, ignoreZeroPricedOptions);
        }

        // If the item sub components dont match then it is not equivalent
        // definitely
        if (!equivalent) {
            return false;

        }

        if (!ignorePrice && !this.getPricePerItem().approximatelyEquals(toCompare.getPricePerItem())) {
            return false;
        }

        if (!ignoreSeat && this.getSeat() != toCompare.getSeat()) {
            return false;
        }

        if (this.getComponentList().size() != toCompare.getComponentList().size()) {
            return false;
        }

        if (getHoldTime() != toCompare.getHoldTime()) {
            return false;
        }

        // For open-price or price-edited items, per-item prices must be exactly equal. The earlier
        // check only needed them to be approximately equal.
        if (!ignorePrice && (this.isOpenPriceItem() || this.isPriceEdited() || toCompare.isOpenPriceItem() || toCompare.isPriceEdited())
                && !toCompare.getPricePerItem().equals(this.getPricePerItem())) {
            return false;
        }

        // Notes match when both are null or when they are equal.
        if (this.getNotes() != null && !this.getNotes().equals(toCompare.getNotes()) || (toCompare.getNotes() != null) && (this.getNotes() == null)) {
            return false;
        }

        // At this point, the price adjustments for these items may still be different.
        // We have to have a final and detailed check of the price adjustments.
        if (!ignorePrice && (this.isPriceAdjusted() || toCompare.isPriceAdjusted()) && equivalent) {
            Iterator<SalesPriceAdjustment> iterator;
            List<SalesPriceAdjustment> theAdjustments;

            if (this.isPriceAdjusted()) {
                iterator = getPriceAdjustments().iterator();
                theAdjustments = new ArrayList<SalesPriceAdjustment>(toCompare.getPriceAdjustments());
            } else {
                iterator = toCompare.getPriceAdjustments().iterator();
                theAdjustments = new ArrayList<SalesPriceAdjustment>(this.getPriceAdjustments());
            }

            while (iterator.hasNext() && equivalent) {
                SalesPriceAdjustment current = iterator.next();
                boolean found = false;

                Iterator<SalesPriceAdjustment> it = theAdjustments.iterator();
                while (it.hasNext() && !found) {
                    SalesPriceAdjustment other = it.next();

                    if (current.getValue().equals(other.getValue())) {
                        found = true;
                        // The inner loop ends straight after this removal because found is now
                        // true, so the iterator is never advanced past the removal.
                        theAdjustments.remove(other);
                    }
                }

                equivalent &= found;
            }
        }

        return equivalent;
    }

    /**
     * If the sales items have the same price, inventory item all components and modifiers then the two items are equivalent.
     *
     * This method is used to regroup items when they are modified in some way and fall back on a comparison of values
     * where no equals method may exist.
     *
     * When comparing new sales items you should ensure none of them have been saved.
     *
     * @param item - the item to compare
     * @return - true if this object is the same as the item argument, otherwise false.
     */
    @Override
    public boolean isEquivalentTo(SalesLineItem item, boolean ignorePrice, boolean ignoreSeat) {
        return isEquivalentTo(item, ignorePrice, ignoreSeat, /* ignoreZeroPricedOptions */false);
    }

    @Override
    public boolean isPrintableThrough(Terminal terminal, VirtualPrinter printer) {
        boolean printable = false;

        for (SalesComponent comp : this.getComponentList()) {
            printable = comp.getInventoryItem().isPrintableThrough(terminal, printer, getAccount());
        }

        return printable;
    }
    
    /**
     * If this item is part of a combo it is handled different than the normal behaviour defined in 
     * SalesLineItem. This logic will take the account from the assigned SalesCombo.  
     * {@inheritDoc}
     */
    @Override
    @Transient
    public Account getAccount() {
        final SalesCombo comboParent = getParentCombo();
        if (comboParent != null) {
            // A combo item takes the combo's account when the combo has one, and falls back to its
            // own account otherwise.
            return comboParent.getAccount() != null ? comboParent.getAccount() : super.getAccount();
        }

        return super.getAccount();
    }

    /**
     * @see melvefen.database.sales.SalesLineItem#getDocketPrinters(melvefen.database.hardware.Terminal)
     */
    @Override
    public Collection<VirtualPrinter> getDocketPrinters(Terminal forTerminal) {
        // A null terminal and a missing account are both rejected before any printers are looked
        // up.
        if (forTerminal == null) {
            throw new NullPointerException("The terminal is null, cannot get the docket printers for " + this);
        }

        if (this.getAccount() == null) {
            throw new IllegalStateException("Cannot call get docket printer on salesItem that has not been added" + " to account.");
        }
        // A linked set drops duplicate printers while keeping the order they were first found in.
        Collection<VirtualPrinter> printers = new LinkedHashSet<VirtualPrinter>();
        for (SalesComponent comp : this.getComponentList()) {
            InventoryItem inventoryitem = comp.getInventoryItem();

            // fall back to the item of the unit when the component has no inventory item
            if (inventoryitem == null) {
                MelveFen.LOG.warn("the inventory item in the sale component:" + comp + " is null ");
                if (comp.getUnit() == null) {
                    MelveFen.LOG.warn("the inventory item unit in the sale component:" + comp + " is null ");
                    continue;
                }
                inventoryitem = comp.getUnit().getItem();
            }
            List<VirtualPrinter> printerList = inventoryitem.getPrinters(forTerminal, this.getAccount());
            for (VirtualPrinter printer : printerList) {
                printers.add(printer);
            }

        }
        return printers;
    }

    /**
     * Returns the sales items of the given line items that print through the printer.
     * A course of -1 matches every course.
     */
    public static List<SalesItem> getItemsPrintableThrough(List items, int course, VirtualPrinter printer, Terminal terminal) {
        List<SalesItem> printableItems = new ArrayList<SalesItem>();

        Iterator lineItemIt = items.iterator();
        while (lineItemIt.hasNext()) {
            SalesLineItem lineItem = (SalesLineItem) lineItemIt.next();
            Iterator<SalesItem> itemIt = lineItem.getSalesItems().iterator();
            while (itemIt.hasNext()) {
                SalesItem item = itemIt.next();

                // A course of -1 matches every course.
                if (course != -1 && item.getCourse() != course) {
                    continue;
                }

                if (item.getDocketPrinters(terminal).contains(printer)) {
                    printableItems.add(item);
                }
            }
        }

        return printableItems;
    }

    /**
     * This is used to consume stock from linked stock areas for each inventory item in this line item.
     *
     * When this item has been voided or wasted then some stock should be added back to those stock
     * areas that had previously been consumed.
     *
     * @param salesItemQty - quantity of this line item that is being consumed
     * @param user - user doing the consuming
     * @param reason - optional reason field
     * @param usage - usage type
     * @param thisTerminal - the terminal used to find the decrement stock area
     */
    public void useLinkedStock(SalesItemQuantity salesItemQty, User user, String reason, String usage, Terminal thisTerminal)
    {
        String theUsage = usage;
        // Wastage of a quantity that is not reversed is consumed as normal usage.
        if (usage.equals("WASTED") && !salesItemQty.isReversed()) {
            theUsage = "NORMAL";
        }

        for (SalesComponent comp : getComponentList()) {
            StockArea decrementArea = comp.getInventoryItem().getDecrementStockArea(thisTerminal);
            SalesQuantity qty = salesItemQty.getQuantity();

            // For wastage, the quantity is first booked back negated under WASTED and then
            // consumed under NORMAL against the same decrement area.
            if (theUsage.equals("WASTED")) {
                comp.useLinkedStock(qty.negate(), user,  reason, "WASTED", decrementArea);
                comp.useLinkedStock(qty, user, reason, "NORMAL", decrementArea);                
            } else {
                comp.useLinkedStock(qty, user, reason, theUsage, decrementArea);
            }
        }
    }
    
    /**
     * @param amount how much to decrement stock on hand by
     * @param context the event context causing the decrement
     */
    public void decrementStockCount(final SalesQuantity amount, EventContext context) {
        for (SalesComponent comp : getComponentList()) {
        	comp.getUnit().decrementStockCount(amount, context);
        }
    }

    @ManyToOne
    @JoinColumn(name = "FK_sales_combo")
    public SalesCombo getParentCombo() {
        // The reference may be null, and null here means the item is not part of a combo.
        return parentCombo != null ? parentCombo.get() : null;
    }

    public void setCombo(SalesCombo combo) {
        this.parentCombo.set(combo);
    }

    /**
     * @return true if this is a combo item, false otherwise
     */
    @Transient
    public boolean isComboItem() {
        return this.getParentCombo() != null;
    }

    /**
     * Saves this sales item and its components.
     * 
     * @throws IllegalStateException if the item belongs to neither an account nor a combo, or has no component
     */
    @Override
    public void saveChild() {
        // An item must belong to an account or a combo, and must have at least one component,
        // before it can be saved.
        if (this.getAccount() == null && this.getParentCombo() == null) {
            throw new IllegalStateException("Cannot save an item that doesnt belong to either an account or a combo");
        }

        if (getComponentList().size() == 0) {
            throw new IllegalStateException("Cannot save sales item data is invalid.  Sales Item must have a sales component" +
                    ", but does not.  Sales Item ID : " + this.getID() + " in account " + (this.getAccount()!=null ? this.getAccount().getID() : null));
        }

        super.saveChild();

        SalesQuantity unsavedQty = this.getUnsavedQuantity();
        SalesQuantity savedQty = SalesItemQuantity.getTotalQuantity(this.getSavedQuantities());

        // The reference and the list must agree before saving. The list is rebuilt to hold exactly
        // the referenced component, so the component loop below saves only that one.
        if(component.get() != null) {
        	if(Config.isDebuging() && (!components.contains(component.get()) || components.size() > 1)) {
        		throw new IllegalStateException("Component list and component reference should be in sync");
        	}
        	
        	components.clear();
        	components.add(component.get());
        }

        Iterator i = getComponentList().iterator();
        while (i.hasNext()) {
            SalesComponent currentComponent = (SalesComponent) i.next();
            StockArea decrementArea = null;

            // A decrement area is looked up only when stock control is on, and is null otherwise.
            if (StockControlProperty.getInstance().isStockControlEnabled()) {
                decrementArea = currentComponent.getInventoryItem().getDecrementStockArea(this.getOriginalTerminal());
            }

            SalesComponentSaveContext context = new SalesComponentSaveContext(decrementArea, savedQty, unsavedQty);
            currentComponent.prepareForSave(context);

            currentComponent.saveChild();
        }
        
        // After the components are saved, a lone component is also stored in the single reference
        // and the item is saved again. This lets a later load reach it through the
        // FK_sales_component join rather than the one-to-many list.
        if(components.size() == 1) {
        	component.set(components.get(0));
        	PersistenceManager.saveChild(this);
        }

        saveDone();
    }

    /**
     * consumeStockIfLegal checks to ensure we should consume stock and then consumes that
     * stock if needs be for the sales item.
     *
     * @param componentQty - the own stock qty being consumed
     * @param user - the user doing the consuming
     * @param reason - a reason for this transaction
     * @param usage - usage parameter to consume
     * @param props - StockControlProperty props to check for effective usage
     * @param thisTerminal - the terminal doing the consuming
     */
    @Override
    public void consumeStockIfLegal(SalesItemQuantity componentQty, User user, String reason, String usage,
            StockControlProperty props, Terminal thisTerminal) {
        // count down stock on hand unless there is no usage or it is wastage
        if (props.isStockCountDownEnabled() && usage != null && !usage.equals("NONE") && !usage.equals("WASTED")){
            EventContext context = new EventContext(thisTerminal, user);
            
            decrementStockCount(componentQty.getQuantity(), context);
        }

        if (props.isStockControlEnabled()) {
            useLinkedStock(componentQty, user, reason, usage, thisTerminal);
        }
    }

    /**
     * <p>Returns whether the child object(s) of this sales item have changed since it was read from the database.</p>
     * <p>In the case of the SalesItem this includes the components.</p>
     *
     * @return whether a child object has changed
     */
    @Override
    public boolean hasChildChanged() {
        // Changes to any component count as a change to this item.
        return super.hasChildChanged() || components.hasChildChanged();
    }

    /**
     * This splits off a new item of quantity 1 while this item has a quantity
     * greater than 1.
     *
     * None of the items are saved to the database after this method, this is
     * left to the user to decide.
     *
     * @return a list containing this item and the items split off it
     */
    public List<SalesLineItem> splitItem(Terminal theTerminal, User theUser) {
        List<SalesLineItem> singleItems = new ArrayList<SalesLineItem>();
        singleItems.add(this);

        // an item with both saved and unsaved quantities is not split
        if (hasUnsavedQuantity() && !getSavedQuantities().isEmpty()) {
            return singleItems;
        }

        // Each pass splits off a quantity of one and stops once this item's quantity is 1 or less.
        // The loop relies on split lowering this item's quantity.
        while (this.getQuantity().greaterThan(1L)) {
            singleItems.add(this.split(SalesQuantity.ONE, new EventContext(theTerminal, theUser)));
        }

        return singleItems;
    }

    @Override
    @Transient
    public boolean isSplittable() {
        if (this.getQuantity().greaterThan(1L)) {
            return true;
        }

        // combo items are splittable when the group's minimum quantity is below one
        if ((this.getParentCombo() != null)) {
            InventoryComboGroup group = this.getInventoryComboGroup();
            SalesQuantity minQty = group.getMinQuantity();
            if (minQty.lessThan(1L)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the quantities of equivalent items in the list into single items.
     * This item is moved to the front of the list first.
     *
     * The regrouped items are returned in a list.
     *
     * @param itemsToRegroup  - the list of sales items to group by
     *
     * @return the regrouped items
     * @throws IllegalStateException - if the list of items does not contain the item to regroup
     */
    public List<SalesItem> regroupItems(List<SalesItem> itemsToRegroup, Terminal terminal, User user) {
        // The input list is changed: it is reordered and emptied as items are processed.
        if (!itemsToRegroup.contains(this)) {
            throw new IllegalStateException("This item was not found in the list");
        }

        // Moving this item to the front makes it the first merge target, so equivalent items are
        // merged into it.
        if (itemsToRegroup.indexOf(this) != 0) {
            itemsToRegroup.remove(this);
            itemsToRegroup.add(0, this);
        }

        if (itemsToRegroup.size() == 1) {
            return itemsToRegroup;
        }

        List<SalesItem> regroupedItems = new ArrayList<SalesItem>();
        List<SalesLineItem> similarItems = new ArrayList<SalesLineItem>();

        // Each item is removed from the input list before searching it. Because of this, the
        // equivalents found are only items later in the list. Items already merged into an earlier
        // item are skipped through similarItems.
        for (Iterator it = itemsToRegroup.iterator(); it.hasNext();) {
            SalesItem item = (SalesItem) it.next();
            it.remove();
            if (!similarItems.contains(item)) {
                List<SalesItem> equivItems = item.getEquivalentItems(itemsToRegroup);

                for (SalesLineItem equivItem : equivItems) {
                    // Zero-quantity equivalents are not merged. They are still recorded as
                    // similar, so they are dropped from the result.
                    if (!equivItem.getQuantity().equals(0L)) {
                        item.mergeQuantity(equivItem, new EventContext(terminal, user));
                    }
                }

                regroupedItems.add(item);
                similarItems.addAll(equivItems);
            }
        }

        return regroupedItems;
    }

    @Override
    @Transient
    public Price getPrice() {
        // The total price is the components' prices for this item's quantity.
        return getPrice(this.getQuantity());
    }

    /**
     * Returns the final price for this item based on the item taking into
     * account price level and any surcharges.
     *
     * @return The final price of this item
     */
    @Override
    @Transient
    public Price getPricePerItem() {
        // The per-item price is the same calculation with a quantity of one.
        return getPrice(SalesQuantity.ONE);
    }

    /**
     * Returns the sum of the base prices without surcharges of each sales component of this sales item.
     *
     * @return the base price without any surcharges
     */
    @Transient
    public Price getBasePriceWithoutSurcharges() {
        Price pricePerItem = Price.ZERO_NO_ROUND;

        for (SalesComponent currentComponent : this.getComponentList()) {
            pricePerItem = pricePerItem.add(currentComponent.getBasePriceWithoutSurcharges());
        }

        return pricePerItem;
    }

    /**
     * Returns the price of this item in an unadjusted state.
     *
     * @return Unadjusted price
     */
    @Transient
    public Price getPricePerItemUnadjusted() {
        return getUnadjustedUnitPrice();
    }

    @Override
    protected Price getPrice(SalesQuantity quantity) {
        Price price = new Price(0d, 0d);
        for (SalesComponent currentComponent : this.getComponentList()) {
            price = price.add(currentComponent.getPrice(quantity));
        }

        return new Price(price, .00001);
    }

    /**
     * Resets the price of this item by reachieving the price level.  This
     * method then recalculates the price adjustment usages of the account.
     *
     * In the case that this item does not belong to an account, calculation of
     * price adjustment usages is not carried out.
     *
     * @throws IllegalStateException if the account of this item is closed
     */
    public void resetPrice() {
        Account account = getAccount();
        // The price cannot be reset on a closed account. An item with no account is allowed.
        if ((account != null) && !account.isOpen()) {
            throw new IllegalStateException("Cannot reaquire the price on a closed account.");
        }

        for (SalesComponent comp : getComponentList()) {
            // Each component reapplies its current price level. The account's usages are then
            // recalculated when the item belongs to an account.
            setComponentPriceLevel(comp, comp.getUnit().getUnitPriceLevel(comp.getPriceLevel()));
        }

        if (account != null) {
            account.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
        }
    }

    /**
     * Method to find and return a SalesPriceAdjustment in this SalesItem given
     * an InventoryPriceAdjustment
     *
     * @param adj the PriceAdjustment that we want the SalesPriceAdjustment for
     * @return the SalesPriceAdjustment for that PriceAdjustment, or null if no SalesPriceAdjustment was found
     */
    @Override
    public SalesPriceAdjustment getPriceAdjustment(InventoryPriceAdjustment adj) {
        Iterator it = getPriceAdjustments().iterator();
        while (it.hasNext()) {
            SalesPriceAdjustment salesAdj = (SalesPriceAdjustment) it.next();
            if (salesAdj.getInventoryPriceAdjustment().equals(adj)) {
                return salesAdj;
            }
        }

        return null;
    }

    /**
     * Method to return whether or not an InventoryPriceAdjustment was applied to this item
     *
     * @param adjustment the InventoryPriceAdjustment to check
     * @return true if it was applied, false otherwise
     */
    @Override
    public final boolean hasPriceAdjustment(InventoryPriceAdjustment adjustment) {
        return getPriceAdjustment(adjustment) != null;
    }

    protected void setParentCombo(SalesCombo newParentCombo) {
        parentCombo.set(newParentCombo);
    }

    protected void setComponents(List<SalesComponent> newComponents) {
        // The list is cloned and the clone is replaced, rather than writing into the list instance
        // currently held.
        components = components.clone();
        components.set(newComponents);
    }

    protected void setComponent(SalesComponent newComponent) {
        component.set(newComponent);
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_combo_group")
    public InventoryComboGroup getInventoryComboGroup() {
        return this.inventoryComboGroup.get();
    }

    /**
     * Sets the inventory combo group for this sales item.
     *
     * NOTE: this method will overwrite an existing group.
     *
     * @param toSet the inventory combo group to be set.
     */
    public void setInventoryComboGroup(InventoryComboGroup toSet) {
        this.inventoryComboGroup.set(toSet);
    }

    @Override
    protected boolean hasSavedItems() {
        // Any persistent item counts as having saved items.
        return this.isPersistent();
    }

    @Transient
    public boolean isBasePriceEnforced() {
        for (SalesComponent comp : this.getComponentList()) {
            if (comp.isBasePriceEnforced()) {
                return true;
            }
        }

        return false;
    }

    public static Comparator<SalesItem> getSortByPriceComparator() {
        return new Comparator<SalesItem>() {

            @Override
            public int compare(SalesItem o1, SalesItem o2) {
                // Items are ordered by their total price, which includes quantity.
                return o1.getPrice().compareTo(o2.getPrice());
            }
        };
    }

    public static Comparator<SalesItem> getSortBySequenceComparator() {
        return new Comparator<SalesItem>() {

            @Override
            public int compare(SalesItem o1, SalesItem o2) {
                // When both items have combo groups with different sequences, the group sequence
                // decides the order. Otherwise items are ordered by label.
                if ((o1.getInventoryComboGroup() != null) && (o2.getInventoryComboGroup() != null)
                        && !o1.getInventoryComboGroup().getSequence().equals(o2.getInventoryComboGroup().getSequence())) {
                    return o1.getInventoryComboGroup().getSequence().compareTo(o2.getInventoryComboGroup().getSequence());
                }

                return o1.getLabel().compareTo(o2.getLabel());
            }
        };
    }
}
