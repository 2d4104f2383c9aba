package melvefen.database.sales;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.ServiceLocator;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.finance.tax.TaxAmount;
import au.com.melvefen.util.finance.tax.TaxMan;

import java.awt.Color;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.EventContext;
import melvefen.database.finance.CostedItem;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemovable;
import melvefen.database.inventory.Modification;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockControlProperty;
import melvefen.database.stock.usage.PersistentStockUsage;
import melvefen.database.stock.usage.StockUsage;
import melvefen.database.users.User;
import melvefen.services.sales.RemoteSalesComponentUsageService;
import melvefen.services.sales.SalesComponentUsageService;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * The sales component is retains information about inventory items (sales item
 * line entries...) that are part of an order, this include plus, minus and
 * options.
 * <p>
 * It also preserves essential pricing and costing information at the time of
 * sale for finical reasons such as: detailed tax reporting, cost of good sold
 * reporting, price history.
 */
@Entity
@Table(name = "sales_component")
@AccessType("property")
public class SalesComponent extends PersistentObject implements SaveableChild, CostedItem, Displayable {

    /**
     * A single shared instance; the reference and list fields below are created from its entries.
     */
    public static final SalesComponent.Props Properties = new SalesComponent.Props();

    /**
     * Properties of this object
     */
    public static class Props extends PersistentObject.Props {
        /**
         * Property for the inventory item that this inventory
         * sales component refers to.
         */
        public PropertiedObject.Property<InventoryItem> INVENTORY_ITEM;
        /**
         * Property for the inventory item unit that this
         * inventory sales component refers to.
         */
        public PropertiedObject.Property<InventoryItemUnit> UNIT;
        /**
         * Property for the sales item that this sales component
         * refers to.
         */
        public PropertiedObject.Property<SalesItem> SALES_ITEM;
        /** Property for the sales adds that this component references. */
        public PropertiedObject.Property<SalesAdd> ADDS;
        /** Property for the sales removes that this component references. */
        public PropertiedObject.Property<AbstractSalesRemove> REMOVES;
        /** Property for the sales options that this component references. */
        public PropertiedObject.Property<SalesOption> OPTIONS;
        /** Property for the open price of this component */
        public PropertiedObject.Property OPEN_PRICE;
        /** Property for the unit price of this component */
        public PropertiedObject.Property SAVED_UNIT_PRICE;
        /** Property for the total price of this component */
        public PropertiedObject.Property SAVED_TOTAL_PRICE;
        /** Property for the total tax of this component */
        public PropertiedObject.Property SAVED_TOTAL_TAX;
        /** Property for the total cost of this component */
        public PropertiedObject.Property SAVED_TOTAL_COST;
        /** Property for the cost of this component */
        public PropertiedObject.Property INGREDIENT_COST_EX_TAX;
        /**
         * Property for the portion size of the inventory item
         * at the time of sale.
         */
        public PropertiedObject.Property PORTION;
        /**
         * Property for the unit tax of this component
         * This is the amount of tax applied during sale of this component
         */
        public PropertiedObject.Property UNIT_TAX_AMOUNT;
        /** Property for the item discount total of this component */
        public PropertiedObject.Property ITEM_DISCOUNT_TOTAL;
        /** Property for the item surcharge total of this component */
        public PropertiedObject.Property ITEM_SURCHARGE_TOTAL;
        /** Property for the account discount total of this component */
        public PropertiedObject.Property ACCOUNT_DISCOUNT_TOTAL;
        /** Property for the account surcharge total of this component */
        public PropertiedObject.Property ACCOUNT_SURCHARGE_TOTAL;
        /** Property for the price level of this component */
        public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;
        /** Property for the menu price of this component */
        public PropertiedObject.Property MENU_PRICE;
        /** Property for the menu tax of this component */
        public PropertiedObject.Property MENU_TAX_AMOUNT;
        /** Property for the menu loyalty add of this component */
        public PropertiedObject.Property MENU_LOYALTY_ADD;
        /** Property for the menu loyalty redeemed of this component */
        public PropertiedObject.Property MENU_LOYALTY_REDEEM;
        /** Property for the loyalty redeemed of this component */
        public PropertiedObject.Property LOYALTY_REDEEMED;
        /** Property for whether this component has options */
        public PropertiedObject.Property HAS_OPTIONS;
        /** Property for whether this component has plusses */
        public PropertiedObject.Property HAS_PLUSSES;
        /** Property for whether this component has minuses */
        public PropertiedObject.Property HAS_MINUSES;
        /** Property for the stock usages that this component refers to. */
        public PropertiedObject.Property<PersistentStockUsage> STOCK_USAGE;
        /** Property for the price adjustment usages that this component refers to. */
        public PropertiedObject.Property<SalesPriceAdjustmentUsage> PRICE_ADJUSTMENT_USAGES;
        /** Property for the taxes that this component refers to. */
        public PropertiedObject.Property<SalesComponentTax> TAXES;
        /** Price derived property for this component */
        public DerivedProperty<Price> PRICE = new DerivedProperty<Price>(SalesComponent.class, "price");
    }

    /**
     * This field holds a reference to the inventory item that this
     * component refers to.
     */
    private Reference<InventoryItem> inventoryItem = createReference(Properties.INVENTORY_ITEM);
    /**
     * This field holds a reference to the inventory item unit this
     * sales component references.
     */
    private Reference<InventoryItemUnit> unit = createReference(Properties.UNIT);
    /**
     * This field holds a reference to the sales item that
     * this sales component references.
     */
    private Reference<SalesItem> salesItem = createReference(Properties.SALES_ITEM);
    /**
     * This field holds a reference to the price level of this component
     * At time of sale.
     */
    private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);

    /**
     * The sales component to clone the stock usage from during save,
     * may not be present.
     */
    private SalesComponent cloneUsageComponent;
    /**
     * Indicates whether to steal the usages of the
     * clone usage component or not.
     */
    private boolean stealUsage = false;

    /**
     * Obtain the clone usage component.
     *
     * @return the cloned usage component
     */
    protected SalesComponent getCloneUsageComponent() {
        return cloneUsageComponent;
    }

    /**
     * Specify the clone usage component.
     *
     * @param cloneUsageComponent the cloned usage component
     */
    protected void setCloneUsageComponent(SalesComponent cloneUsageComponent) {
        this.cloneUsageComponent = cloneUsageComponent;
    }

    /**
     * Indicate whether this stock usage component is stealing the
     * usages of the {@link #getCloneUsageComponent() clone component} or not.
     *
     * @return true if there are stolen usages, false otherwise
     */
    protected boolean isStealUsage() {
        return stealUsage;
    }

    /**
     * Specify whether this stock usage component has stolen the
     * usages of the {@link #getCloneUsageComponent() clone component} or not.
     *
     * @param stealUsage true if there are stolen usages, false otherwise
     */
    protected void setStealUsage(boolean stealUsage) {
        this.stealUsage = stealUsage;
    }

    /**
     * Reference to the current save context.
     *
     * This context is only used durring the save process and is
     * only referenced between the prepareForSave and saveChild call.
     */
    private transient SalesComponentSaveContext currentSaveContext;

    /**
     * Obtain the current save context.
     *
     * @return the current save context, or null if not set.
     */
    @Transient
    protected SalesComponentSaveContext getCurrentSaveContext() {
        return currentSaveContext;
    }

    /**
     * Specify the current save context.
     *
     * @param currentSaveContext the current save context.
     */
    @Transient
    protected void setCurrentSaveContext(SalesComponentSaveContext currentSaveContext) {
        this.currentSaveContext = currentSaveContext;
    }

    /**
     * Specify the inventory item that this sales component refers to.
     *
     * @param inventoryItem the inventory item reference
     */
    protected void setInventoryItem(Reference<InventoryItem> inventoryItem) {
        this.inventoryItem = inventoryItem;
    }

    /**
     * Specify the inventory item unit this sales component refers to.
     *
     * @param unit the inventory item unit reference
     */
    protected void setUnit(Reference<InventoryItemUnit> unit) {
        this.unit = unit;
    }

    /**
     * Specify the sales item that this sales component refers to.
     *
     * @param salesItem the sales item reference
     */
    protected void setSalesItem(Reference<SalesItem> salesItem) {
        this.salesItem = salesItem;
    }

    /**
     * Specify the price level of this component.
     *
     * @param priceLevel the price level reference
     */
    protected void setPriceLevel(Reference<PriceLevel> priceLevel) {
        this.priceLevel = priceLevel;
    }

    /**
     * Specify the sales adds referenced by this sales component.
     *
     * @param adds the list of sales adds
     */
    protected void setAdds(PersistentWriteableList<SalesAdd> adds) {
        this.adds = adds;
    }

    /**
     * Specify the sales removes referenced by this sales component.
     *
     * @param removes the lists of sales removes
     */
    protected void setRemoves(PersistentWriteableList<AbstractSalesRemove> removes) {
        this.removes = removes;
    }

    /**
     * Specify the sales options referenced by this sales component.
     *
     * @param options the lists of sales options
     */
    protected void setOptions(PersistentWriteableList<SalesOption> options) {
        this.options = options;
    }

    /**
     * Specify the price adjustment usages referenced by this sales component.
     *
     * @param priceAdjustmentUsages the lists of price adjustment usages
     */
    protected void setPriceAdjustmentUsages(PersistentWriteableList<SalesPriceAdjustmentUsage> priceAdjustmentUsages) {
        this.priceAdjustmentUsages = priceAdjustmentUsages;
    }

    /**
     * Specify the stock usages referenced by this sales component.
     *
     * @param stockUsage the lists of stock usages
     */
    protected void setStockUsage(PersistentList<PersistentStockUsage> stockUsage) {
        this.stockUsage = stockUsage;
    }

    /**
     * Specify the taxes referenced by this sales component.
     *
     * @param taxes the lists of taxes
     */
    protected void setTaxes(PersistentWriteableList<SalesComponentTax> taxes) {
        this.taxes = taxes;
    }

    /**
     * Specify the helper used by this sales component.
     *
     * @param helper the sales component helper
     */
    @Transient
    protected void setHelper(SalesComponentHelper helper) {
        this.helper = helper;
    }

    /**
     * This field holds all the sales adds of this sales component
     */
    private PersistentWriteableList<SalesAdd> adds = createWriteableList(Properties.ADDS);
    /**
     * This field holds all the sales removes of this
     * sales component.
     */
    private PersistentWriteableList<AbstractSalesRemove> removes = createWriteableList(Properties.REMOVES);
    /**
     * This field holds all the sales options of this
     * sales component.
     */
    private PersistentWriteableList<SalesOption> options = createWriteableList(Properties.OPTIONS);
    /**
     * The list of price adjustments usages
     */
    private PersistentWriteableList<SalesPriceAdjustmentUsage> priceAdjustmentUsages = createWriteableList(Properties.PRICE_ADJUSTMENT_USAGES);
    /**
     * This field holds all the stock usages of this
     * sales component.
     */
    private PersistentList<PersistentStockUsage> stockUsage = createList(Properties.STOCK_USAGE);
    /**
     * This field holds all the taxes of this sales
     * component.
     */
    private PersistentWriteableList<SalesComponentTax> taxes = createWriteableList(Properties.TAXES);
    /**
     * This field holds the saved unit price that this sales component sold at
     */
    private Price savedUnitPrice = new Price(0.0, 0.01);
    /**
     * This field holds the saved total price that this sales component sold at
     */
    private Price savedTotalPrice = new Price(0.0, 0.01);
    /**
     * This field holds the saved total tax that this sales component sold at
     */
    private Price savedTotalTax = new Price(0.0, 0.01);
    /**
     * This field holds the saved total cost that this sales component sold at
     */
    private Price savedTotalCost = new Price(0.0, 0.01);
    /**
     * This field holds the menu price that this sales component
     * inital sold at.
     */
    private Price menuPrice = new Price(0.0, 0.01);
    /**
     * The unit ingredient cost ex-tax of this component
     */
    private Price ingredientCostExTax;

    /**
     * The unit tax amount of this component
     */
    private Price unitTaxAmount = Price.ZERO_NO_ROUND;

    /**
     * The menu tax amount of this component
     */
    private Price menuTaxAmount = Price.ZERO_NO_ROUND;

    /**
     * This field holds the open price that applies to this
     * component.  Initially null, if an occasion comes up
     * to change the price, then this is non-null.
     */
    private Price openPrice;

    /**
     * The total discount applied at the item level
     */
    private Price itemDiscountTotal = new Price(0.0, 0.01);

    /**
     * The total surcharge applied at the item level
     */
    private Price itemSurchargeTotal = new Price(0.0, 0.01);

    /**
     * The total discount applied at the account level
     */
    private Price accountDiscountTotal = new Price(0.0, 0.01);

    /**
     * The total surcharge applied at the account level
     */
    private Price accountSurchargeTotal = new Price(0.0, 0.01);

    /**
     * This field keeps track of the portion size of this component.
     */
    private BigDecimal portion = BigDecimal.ONE;

    /** The amount of loyalty points to ADD if the item sold at the menu price */
    private int menuLoyaltyAdd = 0;

    /** The amount of loyalty points to REEDEM if the item sold at the menu price */
    private int menuLoyaltyRedeem = 0;

    /**
     * This indicates whether the sales item this component belongs to had
     * loyalty points redeemed.
     *
     * We cannot lookup the status of the sales item since it is not persistent
     * at the time of adding the component.
     */
    private boolean loyaltyRedeemed = false;

    /**
     * This indicates whether this sales component has options or not.
     */
    private Boolean hasOptions = Boolean.FALSE;

    /**
     * This indicates whether this sales component has plusses or not.
     */
    private Boolean hasPlusses = Boolean.FALSE;

    /**
     * This indicated whether this sales component has minuses or not.
     */
    private Boolean hasMinuses = Boolean.FALSE;

    /**
     * The loyalty point transaction that is saved together with this component.
     */
    private transient LoyaltyPointTransaction loyaltyPointTransaction;

    /**
     * This is the helper class that is used to encapsulate
     * sales component logic and processing.
     */
    private transient SalesComponentHelper helper;

    /**
     * Construct a new sales component.
     */
    public SalesComponent() {
        // Each new component gets its own zero unit tax with no rounding.
        unitTaxAmount = new Price(0.0, 0.0);
    }

    /**
     * Protected constructor to make a copy of a sales component
     *
     * <p>
     * when making a copy all the sales adds, removes, options and taxes get
     * copied over also.
     *
     * @param copy the sales component to make a copy off
     * @param deep perform a deep copy, includes the copy of all stock usage
     *             from the 'copy' component
     */
    protected SalesComponent(SalesComponent copy, boolean deep) {
        // Runs the default constructor first, so fields not copied below keep their defaults.
        // savedTotalPrice, savedTotalTax and savedTotalCost start at zero and are recomputed on
        // read or save.
        this();

        SalesAdd copyAdd;
        if (copy.hasPlusses()) {
            for (Iterator i = copy.adds.iterator(); i.hasNext(); ) {
                copyAdd = (SalesAdd) i.next();
                adds.add(new SalesAdd(copyAdd));
                hasPlusses = Boolean.TRUE;
            }
        }

        // Each remove is copied and pointed at this component before addMinus, which throws unless
        // the remove references this component. addMinus also merges matching removes, so
        // duplicates in the source collapse into one, except unknown online removes.
        if (copy.hasMinuses()) {
            AbstractSalesRemove salesRemove;
            for (Iterator i = copy.removes.iterator(); i.hasNext(); ) {
                salesRemove = (AbstractSalesRemove) i.next();
                AbstractSalesRemove removeCopy = salesRemove.copy();
                removeCopy.setComponent(this);
                addMinus(removeCopy);
            }
        }

        // hasOptions becomes TRUE only if at least one option is copied, so an empty source list
        // leaves it FALSE.
        if (copy.hasOption()) {
            SalesOption copyOption;
            for (Iterator i = copy.options.iterator(); i.hasNext(); ) {
                copyOption = (SalesOption) i.next();
                options.add(new SalesOption(copyOption));
                hasOptions = Boolean.TRUE;
            }
        }

        // Tax entries are rebuilt with this component as owner; only the value and tax code are
        // carried over.
        for (SalesComponentTax tax : copy.taxes) {
            SalesComponentTax newTax = new SalesComponentTax(this, tax.getValue(), tax.getTaxCode());
            taxes.add(newTax);
        }

        setInventoryItem(copy.getInventoryItem());
        unit.set(copy.unit.get());
        // The price level is set only after the mods are copied. Until then
        // updatePriceAdjustments, called by addMinus, returns at once, so copying mods does not
        // recalculate adjustments.
        priceLevel.set(copy.priceLevel.get());
        inventoryItem.set(copy.inventoryItem.get());

        setSalesItem(copy.getSalesItem());

        // These assignments share the source's Price objects rather than building new ones.
        savedUnitPrice = copy.savedUnitPrice;
        menuPrice = copy.menuPrice;
        ingredientCostExTax = copy.ingredientCostExTax;
        // openPrice is copied after the mods, so addMinus above saw an unedited price and did not
        // shift it.
        openPrice = copy.openPrice;

        unitTaxAmount = copy.unitTaxAmount;
        menuTaxAmount = copy.menuTaxAmount;

        menuLoyaltyAdd = copy.menuLoyaltyAdd;
        menuLoyaltyRedeem = copy.menuLoyaltyRedeem;
        loyaltyRedeemed = copy.loyaltyRedeemed;

        itemDiscountTotal = copy.itemDiscountTotal;
        itemSurchargeTotal = copy.itemSurchargeTotal;
        accountDiscountTotal = copy.accountDiscountTotal;
        accountSurchargeTotal = copy.accountSurchargeTotal;
        portion = copy.portion;

        // A deep copy only records the source here. The usages are cloned in saveChild, once this
        // component has been saved.
        if (deep) {
            cloneStockUsageFrom(copy);
        }
    }

    /**
     * Protected constructor to construct a sales component from an
     * inventory item.
     *
     * @param parent     the parent sales item of this
     * @param theUnit    the unit from which to make the sales component from
     * @param unitPrice  the unit price level
     */
    protected SalesComponent(SalesLineItem parent, InventoryItemUnit theUnit, UnitPriceLevel unitPrice) {
        this();

        // The parent must be a SalesItem, or the cast throws ClassCastException.
        setSalesItem((SalesItem) parent);
        inventoryItem.set(theUnit.getItem());
        unit.set(theUnit);

        // Portion is the unit's portion size, or ONE when the unit has no portion.
        portion = theUnit.getPortion() != null ? BigDecimal.valueOf(theUnit.getPortion().getSize()) : BigDecimal.ONE;

        // savedUnitPrice is still its zero default here, so this creates one tax entry per tax
        // code of the unit. Later calls to updateTaxes update those entries through addTax.
        List<TaxAmount> appliedTaxes = TaxMan.getInstance().getTaxAmounts(savedUnitPrice, getUnit().getTaxCodes());
        for(TaxAmount tax : appliedTaxes) {
            addTax(tax.amount, (TaxCode) tax.taxCode);
            unitTaxAmount.add(tax.amount);
        }

        // Without a unit price level the price level stays unset, and updatePriceAdjustments
        // returns at once until one is set.
        if (unitPrice != null) {
            //calculates loyalty for us
            setPriceLevel(unitPrice, true);
        }

        if (!theUnit.getDefaultMods().isEmpty()) {
            getHelper().applyDefaultMods(theUnit);
        }

        // Forced mods are always applied. Default mods are applied only when the unit has some.
        getHelper().applyForcedMods(theUnit);
    }

    /**
     * Copies the stock usage rows by id on the database side; both components need ids.
     * RemoteException is handed to Data.handleException and not rethrown.
     */
    void cloneStockUsage(SalesComponent other) {
        try {
            Data.database.cloneComponentStockUsage(other.intID(), intID());
        }
        catch (RemoteException e) {
            Data.handleException(e);
        }
    }

    @Transient
    public SalesComponentHelper getHelper() {
        // The helper is transient, so it is created lazily, including again after the component is
        // rebuilt.
        if (helper == null) {
            helper = new SalesComponentHelper(this);
        }

        return helper;
    }

    /**
     * Writes the component row, then its child lists, then settles price adjustment usages and
     * stock usage. prepareForSave must run first: it sets currentSaveContext, and the context is
     * read below without a null check.
     */
    @Override
    public void saveChild() {
        // Refreshes the adjustment totals, savedUnitPrice and the tax entries first, so the saved
        // figures and tax rows below are built from current usages.
        updateSummaryValues();

        this.options.prepareForSave(currentSaveContext);
        savedUnitPrice = getAdjustedPrice(SalesQuantity.ONE);
        savedTotalPrice = getPrice(getSalesItem().getQuantity());
        savedTotalTax = getTax().multiply(getSalesItem().getQuantity());
        // Unlike the inventory constructor, there is no fallback to ONE here, so the unit must
        // have a portion when saving.
        portion = BigDecimal.valueOf(getUnit().getPortion().getSize());
        // A component cloned or stolen from another takes the source's unit cost as its starting
        // cost, so the blend below starts from the cost the stock was first used at.
        if (cloneUsageComponent != null) {
            ingredientCostExTax = cloneUsageComponent.getIngredientCostExTax();
        }
        // Unit cost for this save is the unit's average cost in the decrement area, rounded to
        // 0.0001, plus the ingredient cost of every option.
        Price newUnitPrice = new Price(getUnit().getAverageCost(currentSaveContext.decrementArea), 0.0001).add(calculateOptionCost(currentSaveContext));
        if (ingredientCostExTax == null) {
            ingredientCostExTax = newUnitPrice;
        }
        else {
            // blend the existing unit cost with the new one, weighted by quantity
            double unitCost = newUnitPrice.doubleValue();
            SalesQuantity newQty = currentSaveContext.unsavedQuantity;
            SalesQuantity existingQty = currentSaveContext.savedQuantity;
            // Blends only when the costs differ and both the unsaved and the saved quantity are
            // above zero; otherwise the existing cost stays. Example with no options: 3 saved at
            // 2.00 and 1 unsaved at 2.50 give (6.00 + 2.50) / 4 = 2.125 per unit.
            if (!MathsUtils.approxEquals(ingredientCostExTax.doubleValue(), unitCost) && newQty.greaterThan(0L) && existingQty.greaterThan(0L)) {
                double existingCost = ingredientCostExTax.doubleValue() * existingQty.getValue().doubleValue();
                double newCost = unitCost * newQty.getValue().doubleValue();

                // Cost and quantity are summed as magnitudes, so a negative part cannot cancel a
                // positive one.
                double totalCost = Math.abs(existingCost) + Math.abs(newCost);
                double totalQty = Math.abs(existingQty.getValue().doubleValue()) + Math.abs(newQty.getValue().doubleValue());

                if (!MathsUtils.approxEquals(0.0, totalQty)) {
                    double newAverageCost = totalCost / totalQty;
                    // Option cost is added on top of the blended average, rounded to 0.0001.
                    ingredientCostExTax = new Price(newAverageCost, 0.0001).add(calculateOptionCost(currentSaveContext));
                }
            }

        }

        // Total cost is the unit cost times the sales item quantity, e.g. 2.125 x 2 = 4.25.
        savedTotalCost = getIngredientCostExTax().multiply(getSalesItem().getQuantity());
        // Called for its side effect: it fills a null hasOptions flag from the option list before
        // the row is written.
        hasOption();
        // The component row is saved before its child lists and before the stock usage calls
        // below, which pass this component's intID().
        PersistenceManager.saveChild(this);
        adds.saveChild();
        removes.saveChild();
        options.saveChild();
        taxes.saveChild();

        if (loyaltyPointTransaction != null) {
            //Inject the new system state before saving the trans
            if (loyaltyPointTransaction.isPersistent()) {
                // A transaction that is already persisted gets the system state of its stored copy
                // before it is saved again.
                loyaltyPointTransaction.setSystemState(PersistenceManager.getByID(loyaltyPointTransaction.getID(), LoyaltyPointTransaction.class).getSystemState());
            }

            loyaltyPointTransaction.saveChild();
        }

        validatePriceAdjustmentUsages();

        //clean-up zero value usages...
        Set<SalesPriceAdjustmentUsage> usagesToDelete = new HashSet<SalesPriceAdjustmentUsage>();
        for (Iterator it = priceAdjustmentUsages.iterator(); it.hasNext();) {
            SalesPriceAdjustmentUsage usage = (SalesPriceAdjustmentUsage)it.next();
            if (usage.getUnitValue().equals(Price.ZERO_DOLLAR)) {
                //we keep a reference to the usage
                if (usage.isPersistent()) {
                    usagesToDelete.add(usage);
                }
                //then remove the usage
                it.remove();
            }
        }

        for (SalesPriceAdjustmentUsage usage : usagesToDelete) {
            usage.deleteChild();
        }
        priceAdjustmentUsages.saveChild();

        // Runs after this row is saved, because both calls below pass this component's intID().
        // Without stealUsage the source keeps its usages and this component gets copies. With
        // stealUsage the usages are swapped onto this component.
        if (cloneUsageComponent != null) {
            if (!stealUsage) {
                // clone stock usage from matching component - DO NOT STEAL THE USAGE!
                cloneStockUsage(cloneUsageComponent);
            }
            else {
                try {
                    Data.database.swapStockUsageComponent(cloneUsageComponent.intID(), intID());
                }
                catch (RemoteException e) {
                    Data.handleException(e);
                }
            }
            // Cleared so a later save of this component does not clone or swap again.
            cloneUsageComponent = null;
        }
    }

    private void validatePriceAdjustmentUsages() {
        //first, ensure that we have correct usages, if item has adjustments apply to it
        SalesItem theSalesItem = getSalesItem();
        // The sales item must have an account; unlike updatePriceAdjustments, there is no null
        // check here.
        Account theSalesItemAccount = theSalesItem.getAccount();
        List<SalesPriceAdjustment> priceAdjustments = theSalesItemAccount.getPriceAdjustments();
        // Items with zero quantity are not checked. A missing usage throws when debugging is on
        // and is only logged otherwise.
        if (theSalesItem.getQuantity().notEquals(0)) {
            for (SalesPriceAdjustment adj : priceAdjustments) {
                if (theSalesItemAccount.getPriceAdjHelper().isPriceAdjApplicable(adj, theSalesItem)) {
                    boolean foundIt = false;
                    for (Iterator usageIt = priceAdjustmentUsages.iterator(); usageIt.hasNext();) {
                        SalesPriceAdjustmentUsage usage = (SalesPriceAdjustmentUsage) usageIt.next();
                        if (usage.getSalesPriceAdjustment().equals(adj)) {
                            foundIt = true;
                            break;
                        }
                    }

                    if (!foundIt) {
                        // usage does not exist for the adjustment
                        String errorMessage = "Sales item has price adjustments but component does not have usages. "
                                + "No usage found for: "
                                + " " + adj
                                + " in usages: " + this.priceAdjustmentUsages
                                + " for item : " + theSalesItem.getLabel()
                                + " with quantity : " + theSalesItem.getQuantity();
                        if (Config.isDebuging()) {
                            throw new IllegalStateException(errorMessage);
                        }
                        else {
                            MelveFen.LOG.error(errorMessage);
                        }
                    }
                }
            }
        }
    }


    /**
     * Clone stock usages off another sales component during save (like wastes and comp's).
     *
     * @param comp the component to clone usage off
     */
    private void cloneStockUsageFrom(SalesComponent comp) {
        // Stock usage can only be set up to be cloned before the first save; after that it throws.
        if (this.isPersistent()) {
            throw new IllegalStateException("Cannot clone stock usage on the component " + this + " that has already been saved.");
        }
        cloneUsageComponent = comp;
        stealUsage = false;
    }

    public void setLoyaltyRedeemed(boolean redeemed) {
        this.loyaltyRedeemed = redeemed;
    }

    @Column(name = "loyalty_redeemed")
    public boolean isLoyaltyRedeemed() {
        return this.loyaltyRedeemed;
    }

    @Override
    public void prepareForSave(SaveContext context) {
        // The context is kept only until saveChild, which reads it without a null check.
        currentSaveContext = (SalesComponentSaveContext) context;

        if (hasOption()) {
            options.prepareForSave(context);
        }
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void deleteChild() {
        // The component is deleted first, then its usage, add, remove and option lists.
        PersistenceManager.deleteChild(this);

        priceAdjustmentUsages.deleteChild();
        adds.deleteChild();
        removes.deleteChild();
        options.deleteChild();
    }

    @Override
    @Transient
    public String getLabel() {
        // Uses the unit's portion label when there is one, otherwise the numeric portion. Example:
        // item Soup, portion Bowl and no size give "Soup (Bowl )".
        String portionLabel = "" + portion;
        String size = "";
        if (getUnit() != null) {
            if (getUnit().getPortion() != null) {
                portionLabel = getUnit().getPortion().getLabel();
            }
            if (getUnit().getSize() != null) {
                size = getUnit().getSize().getLabel();
            }
        }

        InventoryItem invItem = getInventoryItem();
        String itemLabel = invItem != null ? invItem.getLabel() : "";
        return itemLabel + " (" + portionLabel + " " + size + ")";
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name="FK_inventory_item")
    public InventoryItem getInventoryItem() {
        return inventoryItem.get();
    }

    private void setInventoryItem(InventoryItem item) {
        inventoryItem.set(item);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="FK_inventory_item_unit")
    public InventoryItemUnit getUnit() {
        // A missing unit is logged, and the first unit of the inventory item is returned instead.
        // Returns null when there is no inventory item.
        if (null == unit || null == unit.get()) {
            MelveFen.LOG.error("SalesComponent "+ getID() +" has null unit! ALARM! ALARM!");
            return null != inventoryItem && null != getInventoryItem() ? (InventoryItemUnit) getInventoryItem().getUnits().get(0) : null;
        }
        return unit.get();
    }

    void setPriceLevel(UnitPriceLevel newPriceLevel) {
        setPriceLevel(newPriceLevel, false);
    }

    /**
     * The chosen level is recorded, but for a non-default level the menu price and tax come from
     * the default level when the unit has one. So menuPrice is the default-level price in that
     * case, and isEquivalentTo compares the price level separately.
     */
    private void setPriceLevel(UnitPriceLevel newPriceLevel, boolean isConstructing) {
        priceLevel.set(newPriceLevel.getPriceLevel());
        menuPrice = newPriceLevel.getPrice();
        menuTaxAmount = newPriceLevel.getTaxAmount();

        if (!newPriceLevel.getPriceLevel().isDefaultLevel()) {
            UnitPriceLevel defaultPriceLevel = getUnit().getUnitPriceLevel(PriceLevel.getDefaultPriceLevel());
            if (defaultPriceLevel != null) {
                //use the price and tax of the default price level as the base
                menuPrice = defaultPriceLevel.getPrice();
                menuTaxAmount = defaultPriceLevel.getTaxAmount();
            }
        }

        // During construction the summary recalculation is skipped, and the saved price and unit
        // tax are taken straight from the menu values.
        if (!isConstructing) {
            updateSummaryValues();
        }
        else {
            savedUnitPrice = menuPrice;
            unitTaxAmount = menuTaxAmount;
        }

        // Loyalty is recalculated from both the new unit price level and the recorded level,
        // whichever branch ran.
        getHelper().calculateLoyalty(newPriceLevel, priceLevel.get());
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "FK_sales_item")
    public SalesItem getSalesItem() {
        return salesItem.get();
    }

    protected void setSalesItem(SalesItem item) {
        salesItem.set(item);
    }

    @Transient
    public List<SalesAdd> getCurrentPluses() {
        return adds.getUnmodifiable();
    }

    /**
     * A null flag, for example from a row where the column is null, is worked out from the local
     * and stored adds and then cached.
     */
    public boolean hasPlusses() {
        if (hasPlusses == null) {
            hasPlusses = adds.getLocalObjects().size() > 0 || adds.size() > 0;
        }

        return hasPlusses;
    }

    /**
     * Adding the same inventory add again merges it: quantity goes up by one and the add's price
     * accumulates. Example: twice at 1.50 gives quantity 2.0 and price 3.00.
     */
    public void addPlus(InventoryAdd add) {
        boolean found = false;
        hasPlusses = Boolean.TRUE;

        for (SalesAdd currentAdd : adds) {
            if (add.equals(currentAdd.getInventoryAdd())) {
                //Don't add another one, just increase the quantity
                found = true;
                currentAdd.setQuantity(currentAdd.getQuantity() + 1.0);
                currentAdd.setPrice(currentAdd.getPrice().add(add.getPrice()));
                break;
            }
        }

        if (!found) {
            SalesAdd salesAdd = new SalesAdd(this, add);
            adds.add(salesAdd);

            // Only a newly created add moves an edited open price; a merged add does not.
            if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
                adjustPriceForModification(salesAdd, true);
            }
        }

        updatePriceAdjustments();
    }

    /**
     * The flag goes back to FALSE only when the list becomes empty.
     */
    public void removePlus(SalesAdd add) {
        adds.remove(add);
        if (adds.size() == 0) {
            hasPlusses = Boolean.FALSE;
        }

        if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
            adjustPriceForModification(add, false);
        }

        updatePriceAdjustments();
    }

    @Transient
    public List<AbstractSalesRemove> getCurrentMinuses() {
        return removes.getUnmodifiable();
    }

    /**
     * Same as hasPlusses: a null flag is worked out from the removes and cached.
     */
    public boolean hasMinuses() {

        if (hasMinuses == null) {
            hasMinuses = removes.getLocalObjects().size() > 0 || removes.size() > 0;
        }

        return hasMinuses;
    }

    /**
     * Throws unless the remove references this component. A remove matching an existing one is
     * dropped without changing the price or recalculating adjustments.
     */
    public void addMinus(AbstractSalesRemove remove) {
        if (remove.getComponent() != this) {
            throw new IllegalArgumentException("Attempt to add a minus that does not reference this component" + remove + " : comp :" + this);
        }
        hasMinuses = Boolean.TRUE;
        boolean found = false;
        for (AbstractSalesRemove existing : removes) {
            // unknown online removes are never merged with an existing remove
            found = remove.matches(existing) &&
                    !remove.getLabel().equals("!Unknown Online Remove!");
            if (found) {
                break;
            }
        }

        if (!found) {
            removes.add(remove);
            if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
                adjustPriceForModification(remove, true);
            }

            updatePriceAdjustments();
        }
    }

    public void removeMinus(AbstractSalesRemove remove) {
        removes.remove(remove);
        if (removes.size() == 0) {
            hasMinuses = Boolean.FALSE;
        }

        if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
            adjustPriceForModification(remove, false);
        }

        updatePriceAdjustments();
    }

    @Transient
    public List<SalesOption> getCurrentOptions() {
        return options.getUnmodifiable();
    }

    @Transient
    public int getCurrentOptionsSize() {
        return options.size();
    }

    /**
     * Same as hasPlusses: a null flag is worked out from the options and cached.
     */
    public boolean hasOption() {
        if (hasOptions == null) {
            hasOptions = options.getLocalObjects().size() > 0 || options.size() > 0;
        }

        return hasOptions;
    }

    public SalesOption addOption(InventoryOption option) {
        SalesOption salesOption;
        // Options are never merged; each call adds a new one, even for an option already present.
        options.add(salesOption = new SalesOption(this, option));

        getHelper().adjustForOptionAdded(salesOption);

        if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
            adjustPriceForModification(salesOption, true);
        }

        hasOptions = Boolean.TRUE;

        updatePriceAdjustments();
        return salesOption;
    }

    public void addOptions(List theOptions) {
        Iterator iterator = theOptions.iterator();
        while (iterator.hasNext()) {
            addOption((InventoryOption) iterator.next());
        }
    }

    public void removeOption(SalesOption option) {
        options.remove(option);
        getHelper().adjustForRemovedOption(option);

        if (SystemProperty.getInstance().isPriceOverrideMods() && isPriceEdited()) {
            adjustPriceForModification(option, false);
        }

        if (options.size() == 0) {
            hasOptions = Boolean.FALSE;
        }

        updatePriceAdjustments();
    }

    public void removeAllOptions() {
        // Iterates over a snapshot, because removeOption changes the options list.
        for (SalesOption option : new ArrayList<SalesOption>(options)) {
            removeOption(option);
        }
    }

    @Transient
    public List getBarcodes() {
        return getUnit().getBarcodes();
    }

    protected final void updatePriceAdjustments() {
        // priceLevel is unset until the constructors set it, so calls made while building the
        // component return here.
        if (priceLevel.isNull()) {
            //component not yet loaded...
            return;
        }
        Account theAccount = getSalesItem().getAccount();
        // Without an account, adjustment usages are not recalculated, but the summary values and
        // loyalty still are.
        if (theAccount != null) {
            theAccount.getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
        }

        updateSummaryValues();

        getHelper().calculateLoyalty(null, priceLevel.get());
    }

    private void updateSummaryValues() {
        accountDiscountTotal = calcAdjustmentTotal(PriceAdjustmentLevel.ACCOUNT_LEVEL, PriceAdjustmentDirection.DISCOUNT);
        accountSurchargeTotal = calcAdjustmentTotal(PriceAdjustmentLevel.ACCOUNT_LEVEL, PriceAdjustmentDirection.SURCHARGE);
        itemDiscountTotal = calcAdjustmentTotal(PriceAdjustmentLevel.ITEM_LEVEL, PriceAdjustmentDirection.DISCOUNT);
        itemSurchargeTotal = calcAdjustmentTotal(PriceAdjustmentLevel.ITEM_LEVEL, PriceAdjustmentDirection.SURCHARGE);

        // savedUnitPrice is the adjusted price for a quantity of one, and the taxes are computed
        // on that price.
        savedUnitPrice = getPrice();
        try {
            updateTaxes(savedUnitPrice);
        }
        catch (Exception ex) {
            // Any failure while computing taxes is logged and handled by handleBadTaxes instead of
            // being thrown.
            MelveFen.LOG.error("Problem with my taxes " + getLabel(), ex);
            handleBadTaxes();
        }
    }

    /**
     * Resets the unit tax to zero and rebuilds it from the unit's tax codes at the given price.
     * Example: codes giving 0.50 and 0.25 set unitTaxAmount to 0.75.
     */
    private void updateTaxes(Price unitPrice) {
        unitTaxAmount = Price.ZERO_NO_ROUND;
        double totalUnitTax = 0.0;

        List<TaxAmount> appliedTaxes = TaxMan.getInstance().getTaxAmounts(unitPrice, getUnit().getTaxCodes());
        for(TaxAmount nextTax : appliedTaxes) {
            totalUnitTax += nextTax.amount.doubleValue();
            // addTax updates the entry for an existing code, so there is at most one entry per
            // code. Entries for codes no longer returned are left in place.
            addTax(nextTax.amount, (TaxCode) nextTax.taxCode);
        }
        // The unit tax is replaced only when the sum is above zero; a zero or negative sum leaves
        // it at ZERO_NO_ROUND.
        if (totalUnitTax > 0.0) {
            unitTaxAmount = new Price(totalUnitTax, 0.0);
        }
    }

    /**
     * Drops null entries and entries without a tax code, then retries once. A second failure is
     * only logged.
     */
    private void handleBadTaxes() {
        Set<SalesComponentTax> dodgyCodes = new HashSet<SalesComponentTax>();
        for(SalesComponentTax tax : getTaxes()) {
            if (tax == null) {
                dodgyCodes.add(tax);
            }
            else if (tax.getTaxCode() == null) {
                dodgyCodes.add(tax);
            }
        }
        taxes.removeAll(dodgyCodes);
        try {
            updateTaxes(savedUnitPrice);
        }
        catch (Exception ex) {
            MelveFen.LOG.error("Cannot update taxes after cleanup", ex);
        }
    }

    /**
     * In ex-tax mode it starts from the ex-tax total and adds the tax back at the end; otherwise
     * it works on the tax-inclusive total. Each usage's unit value times the quantity is
     * subtracted, so a positive value lowers the price. Example: 10.00 x 2 with one usage of 1.00
     * gives 20.00 - 2.00 = 18.00.
     */
    private Price getAdjustedPrice(SalesQuantity quantity) {
        boolean isExTax = SystemProperty.getInstance().isExTax();

        Price adjustedPrice = isExTax ? getUnadjustedTotalExTax() : getUnadjustedTotal();

        adjustedPrice = adjustedPrice.multiply(quantity);

        for (SalesPriceAdjustmentUsage usage : priceAdjustmentUsages) {
            // Each usage amount is rounded to 0.00001 before it is subtracted.
            Price adjustmentAmount = new Price(usage.getUnitValue().multiply(quantity), 0.00001);
            adjustedPrice = adjustedPrice.subtract(adjustmentAmount);
        }

        if (isExTax) {
            return TaxMan.getInstance().getPriceIncTax(adjustedPrice, getUnit().getTaxCodes());
        }
        else {
            return adjustedPrice;
        }
    }

    /**
     * Sums the unit values of usages that match both level and direction. A null level or
     * direction throws IllegalArgumentException.
     */
    private Price calcAdjustmentTotal(PriceAdjustmentLevel level, PriceAdjustmentDirection direction) {
        if (direction == null) {
            throw new IllegalArgumentException("Price adjustment direction should not be null");
        }
        if (level == null) {
            throw new IllegalArgumentException("Price adjustment level should not be null");
        }

        Price adjustmentAmount = Price.ZERO;
        for (Iterator it = priceAdjustmentUsages.iterator(); it.hasNext();) {
            SalesPriceAdjustmentUsage usage = (SalesPriceAdjustmentUsage) it.next();
            SalesPriceAdjustment adj = usage.getSalesPriceAdjustment();
            if (direction.equals(adj.getDirection()) && adj.getLevel().equals(level)) {
                adjustmentAmount = adjustmentAmount.add(usage.getUnitValue());
            }
        }
        return adjustmentAmount;
    }

    @Transient
    public boolean isOpenPriceItem() {
        return getInventoryItem().isOpenPrice();
    }

    @Transient
    public int getTotalOptionsMinusesAndAdds() {
        return this.getCurrentMinuses().size() + this.getCurrentPluses().size() + this.getCurrentOptions().size();
    }

    @Transient
    public boolean isPriceEdited() {
        return openPrice != null;
    }


    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_inventory_price_level")
    public PriceLevel getPriceLevel() {
        return priceLevel.get();
    }

    protected void setPriceLevel(PriceLevel newPriceLevel) {
        priceLevel.set(newPriceLevel);
    }

    public Price getPrice(SalesQuantity quantity) {
        return getAdjustedPrice(quantity);
    }

    @Override
    @Transient
    public Price getPrice() {
        return getPrice(SalesQuantity.ONE);
    }

    /**
     * Obtains the basic price of this component without any surhcarges
     *
     * @return the basic price without surhcarges
     */
    @Transient
    public Price getBasePriceWithoutSurcharges() {
        Price basePrice = getPrice(SalesQuantity.ONE);

        // The magnitude of each surcharge is subtracted, whatever the sign of its stored unit
        // value.
        for (SalesPriceAdjustmentUsage usage : priceAdjustmentUsages) {
            if (PriceAdjustmentDirection.SURCHARGE.equals(usage.getSalesPriceAdjustment().getDirection())) {
                basePrice = basePrice.subtract(usage.getUnitValue().abs());
            }
        }

        return basePrice;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.0001")})
    @Column(name = "unit_price")
    public Price getSavedUnitPrice() {
        return savedUnitPrice;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.0001")})
    @Column(name = "saved_total_price")
    public Price getSavedTotalPrice() {
        // While the component is unsaved, the total is recomputed on every read. Once persisted,
        // the stored value is returned.
        if (!isPersistent()) {
            this.savedTotalPrice = getTotalPrice();
        }
        return savedTotalPrice;
    }

    @Transient
    public Price getTotalPrice() {
        return getPrice(getSalesItem().getQuantity());
    }

    @Transient
    public Price getBasePrice() {
        // An open price, once set, takes the place of the menu price.
        if (isPriceEdited()) {
            return openPrice;
        }
        else {
            return menuPrice;
        }
    }

    /**
     * Obtain the menu price of this sales component
     *
     * @return the menu price
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.01")})
    @Column(name = "menu_price")
    public Price getMenuPrice() {
        return menuPrice;
    }

    /** The loyalty points to add when sold at the menu price */
    @Column(name = "menu_loyalty_add")
    public int getMenuLoyaltyAdd() {
        return menuLoyaltyAdd;
    }

    /** The loyalty points to redeem when sold at the menu price */
    @Column(name = "menu_loyalty_redeem")
    public int getMenuLoyaltyRedeem() {
        return menuLoyaltyRedeem;
    }

    /**
     * Obtain the unit ingredient cost ex-tax of this component
     *
     * @return the unit cost
     */
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "unit_cost")
    public Price getIngredientCostExTax() {
        return ingredientCostExTax;
    }

    protected void setIngredientCostExTax(Price value) {
        this.ingredientCostExTax = value;
    }

    /**
     * Obtain the total cost of this component
     *
     * @return the total cost
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "saved_total_cost")
    public Price getSavedTotalCost() {
        return savedTotalCost;
    }

    protected void setSavedTotalCost(Price savedTotalCost) {
        this.savedTotalCost = savedTotalCost;
    }

    /**
     * Obtain the saved tax amount when this sales component was sold
     * Taking in the account level adjustments
     *
     * @return the tax amount
     */
    @Transient
    public Price getTax() {
        return unitTaxAmount;
    }

    @Transient
    public Price getUnadjustedTax() {
        return TaxMan.getInstance().getTotalTax(getUnadjustedTotal(), getUnit().getTaxCodes());
    }

    /**
     * Obtain the original tax amount of this component
     *
     * @return the tax amount
     */
    @Transient
    public Price getMenuTax() {
        return menuTaxAmount;
    }

    /**
     * Sets the open price directly in this component, this will override the existing price
     * associated to this component (including any price level settings)
     *
     * @param thePrice the open price that needs to be applied to this component
     */
    void setPrice(final Price thePrice) {
        // Stores the entered price as the open price. When price override mods is on, the current
        // price of mods is taken off, so base plus mods gives back the entered price. Example:
        // entered 12.00 with mods 2.00 gives openPrice 10.00 and an unadjusted total of 12.00.
        openPrice = thePrice;

        SystemProperty sysProp = SystemProperty.getInstance();

        if (sysProp.isPriceOverrideMods() && isPriceEdited()) {
            this.openPrice = this.openPrice.subtract(new Price(getPriceOfMods(), 0.01));
        }

        //calculate loyalty for the new price
        double redeemRatio = sysProp.getLoyaltyRedeemRatio();
        double addRatio = sysProp.getLoyaltyAddRatio();

        // Loyalty points come from the entered price, before mods are taken off, and are truncated
        // to an int. Example: 12.00 with a ratio of 0.5 gives (int) (12.00 x 0.5 x 100) = 600. A
        // ratio of zero or below leaves the previous points unchanged.
        if (redeemRatio > 0.0) {
            menuLoyaltyRedeem = (int) (thePrice.doubleValue() * redeemRatio * 100.0);
        }

        if (addRatio > 0.0) {
            menuLoyaltyAdd = (int) (thePrice.doubleValue() * addRatio * 100.0);
        }

        updatePriceAdjustments();
    }

    @Transient
    public Price getUnadjustedTotal() {
        // Base price plus mods, clamped by the helper's price limits. Example: base 10.00 and mods
        // 2.50 give 12.50 when within limits.
        final Price mods = getPriceOfMods();
        double tmpPrice = getBasePrice().doubleValue();
        tmpPrice += mods.doubleValue();
        return getHelper().enforcePriceBoundaries(new Price(tmpPrice, 0.0));
    }

    @Transient
    public Price getUnadjustedTotalExTax() {
        // The tax is computed on the tax-inclusive total and then taken off; the result is clamped
        // again.
        Price total = getUnadjustedTotal().subtract(getUnadjustedTax());
        return getHelper().enforcePriceBoundaries(total);
    }

    @Transient
    public Price getUnadjustedTotalAfterPriceLevelAndFlatPriceAdjustments() {
        // Only price-level and open-price usages are taken off; other adjustment types stay in the
        // total.
        Price toReturn = getUnadjustedTotal();
        for (SalesPriceAdjustmentUsage usage : this.priceAdjustmentUsages) {
            PriceAdjustmentType theType = usage.getSalesPriceAdjustment().getType();
            if (PriceAdjustmentType.PRICE_LEVEL.equals(theType)
                || PriceAdjustmentType.OPEN_PRICE.equals(theType)) {
                toReturn = toReturn.subtract(usage.getUnitValue());
            }
        }
        return toReturn;
    }

    /**
     * Calculates and returns the price of this Sales Component by applying
     * the item level adjustments
     *
     * @return the Item Level Price of this component
     */
    @Transient
    public Price getItemLevelPrice() {
        // Only item-level usages are subtracted. Usages without an adjustment or a level are
        // skipped.
        Price total = SystemProperty.getInstance().isExTax() ? getUnadjustedTotalExTax() : getUnadjustedTotal();
        PriceAdjustmentLevel adjLevel = null;
        for (SalesPriceAdjustmentUsage usage : this.priceAdjustmentUsages) {
            if (usage.getSalesPriceAdjustment() != null) {
                adjLevel = usage.getSalesPriceAdjustment().getLevel();
                if (adjLevel != null && adjLevel.equals(PriceAdjustmentLevel.ITEM_LEVEL)) {
                    total = total.subtract(usage.getUnitValue());
                }
            }
        }
        return total;
    }

    @OneToMany(mappedBy = "salesComponent", targetEntity = SalesPriceAdjustmentUsage.class, fetch = FetchType.LAZY)
    public List<SalesPriceAdjustmentUsage> getPriceAdjustmentUsages() {
        return priceAdjustmentUsages.getUnmodifiable();
    }

    /**
     * Obtains the price adjustment usage of the specified adjustment that is associated
     * to this component
     *
     * If the usage does not exist, it is created and returned.
     *
     * @param adj the adjustment to find usage for
     * @param context the context that this adjustment usage is created in
     *
     * @return associated usage for this component and context
     */
    public SalesPriceAdjustmentUsage getPriceAdjustmentUsage(SalesPriceAdjustment adj, EventContext context) {
        // While searching, usages that are null or have no adjustment are removed from the list.
        for (Iterator it = priceAdjustmentUsages.iterator(); it.hasNext();) {
            SalesPriceAdjustmentUsage usage = (SalesPriceAdjustmentUsage) it.next();
            if (usage != null && usage.getSalesPriceAdjustment() != null) {
                if (usage.getSalesPriceAdjustment().isEquals(adj)) {
                    MelveFen.LOG.debug("found usage for : " + adj);
                    return usage;
                }
            }
            else {
                it.remove();
            }
        }

        //Next, search the adjustment, maybe it already holds a usage for this component
        for (Iterator it = adj.getPriceAdjustmentUsagesSafe().iterator(); it.hasNext();) {
            SalesPriceAdjustmentUsage usage = (SalesPriceAdjustmentUsage) it.next();
            if (this.equals(usage.getSalesComponent())) {
                this.priceAdjustmentUsages.add(usage);
                return usage;
            }
        }
        MelveFen.LOG.debug("Usage not found, creating a new one : " + adj);
        //then create a new usage as all other searches have failed us
        return addSalesPriceAdjustmentUsage(adj, context);
    }

    private SalesPriceAdjustmentUsage addSalesPriceAdjustmentUsage(SalesPriceAdjustment adj, EventContext context) {
        final SalesPriceAdjustmentUsage usage = new SalesPriceAdjustmentUsage(this, adj, context);
        this.priceAdjustmentUsages.add(usage);
        return usage;
    }

    public void removePriceAdjustmentUsage(SalesPriceAdjustmentUsage usage) {
        priceAdjustmentUsages.remove(usage);
    }

    public void removeAllPriceAdjustmentUsage() {
        priceAdjustmentUsages.clear();
    }

    protected void addPriceAdjustmentUsage(SalesPriceAdjustmentUsage usage) {
        // The same usage may not be added twice; a duplicate throws IllegalArgumentException.
        if (priceAdjustmentUsages.contains(usage)) {
            throw new IllegalArgumentException("Usages already contains " + usage + " in component " + this);
        }
        priceAdjustmentUsages.add(usage);
    }

    public void resetToOriginalPrice() {
        priceAdjustmentUsages.clear();

        // An open-price item keeps its open price. Other items return to the menu price.
        if (!isOpenPriceItem()) {
            openPrice = null;
        }
        updatePriceAdjustments();
    }

    @Column(name = "account_discount_total")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.0")})
    public Price getAccountDiscountTotal() {
        return accountDiscountTotal;
    }

    public boolean isEquivalentTo(SalesComponent comp) {
        return isEquivalentTo(comp, false);
    }

    public boolean isEquivalentTo(SalesComponent comp, boolean ignorePrice) {
        return isEquivalentTo(comp, ignorePrice, false);
    }

    /**
     * Checks whether this component is equivalent to 'comp'
     *
     * <p>
     * Specifically, this component and 'comp' can be considered equal if
     * they specify the same inventory item, inventory item unit, prce, options,
     * minuses and pluses.
     *
     * @param comp the component to compare to this sales component
     * @param ignorePrice specify whether the price should be ignored or not
     * @param ignoreZeroPricedOptions whether free options should be ignored or taken into consideration
     * @return true if this component and comp are deemed equivalent
     */
    public boolean isEquivalentTo(SalesComponent comp, boolean ignorePrice, boolean ignoreZeroPricedOptions) {
        // Returns false for a null comparison target, or one without an item or a unit.
        if (comp == null || comp.getInventoryItem() == null || comp.getUnit() == null) {
            return false;
        }

        boolean initialCheck = false;
        boolean plusCheck = true;
        boolean minusCheck = true;
        boolean optionsCheck = true;
        boolean priceCheck = true;

        initialCheck = comp.getInventoryItem().equals(this.getInventoryItem()) && comp.getUnit().equals(this.getUnit());
        if (initialCheck == false) {
            return false;
        }

        // menuPrice holds the default-level price for non-default levels, so the price level
        // itself is compared too. The tax is compared as well. ignorePrice skips all three.
        priceCheck = ignorePrice || (this.getPriceLevel().equals(comp.getPriceLevel()) && menuPrice.equals(comp.menuPrice) && menuTaxAmount.equals(comp.menuTaxAmount));

        // Each list is compared only when either side has entries; otherwise its check stays true.
        if (this.hasOption() || comp.hasOption()) {
            List<SalesOption> thisOptions = this.getCurrentOptions();
            List<SalesOption> otherOptions = comp.getCurrentOptions();

            if (ignoreZeroPricedOptions) {
                thisOptions = filterZeroPricedOptions(thisOptions);
                otherOptions = filterZeroPricedOptions(otherOptions);
            }

            optionsCheck = this.optionsEquivalent(thisOptions, otherOptions);
        }

        if (this.hasPlusses() || comp.hasPlusses()) {
            List thisPluses = this.getCurrentPluses();
            List otherPluses = comp.getCurrentPluses();

            plusCheck = this.modificationsEquivalent(thisPluses, otherPluses);
        }

        if (this.hasMinuses() || comp.hasMinuses()) {
            List thisMinuses = this.getCurrentMinuses();
            List otherMinuses = comp.getCurrentMinuses();

            minusCheck = this.modificationsEquivalent(thisMinuses, otherMinuses);
        }

        return initialCheck && priceCheck && plusCheck && minusCheck && optionsCheck;
    }

    /**
     * Returns a new list without options whose price is zero; the input list is unchanged.
     */
    private List<SalesOption> filterZeroPricedOptions(List<SalesOption> options) {
        List<SalesOption> toRemove = new ArrayList<SalesOption>();

        for (SalesOption option : options) {
            if (option.getPrice().isZero()) {
                toRemove.add(option);
            }
        }

        List<SalesOption> filteredList = new ArrayList<SalesOption>(options);
        filteredList.removeAll(toRemove);
        return filteredList;
    }

    /**
     * Compares two lists of sales options and makes sure they match.
     *
     * @param options1  the options to compare
     * @param options2  the options to compare
     * @return  true if both contain matching options, false otherwise
     */
    private boolean optionsEquivalent(List options1, List options2) {
        // Options must match in the same order and the lists must be the same size.
        boolean equivalent = options1.size() == options2.size();

        for (Iterator iterator1 = options1.iterator(), iterator2 = options2.iterator(); iterator1.hasNext() && equivalent;) {
            SalesOption option1 = (SalesOption) iterator1.next();
            SalesOption option2 = (SalesOption) iterator2.next();

            equivalent = option1.isEquivalentTo(option2);
        }

        return equivalent;
    }

    /**
     * Compares two lists of modifications and makes sure they match.
     *
     * @param mods1 the modifications to compare
     * @param mods2 the modifications to compare
     * @return true if both lists have the same size and every modification
     *         of the first has an equivalent in the second
     */
    private boolean modificationsEquivalent(List mods1, List mods2) {
        // Unlike options, the order of mods does not matter. Each mod in the first list needs some
        // equivalent in the second, and the lists must be the same size.
        boolean equivalent = mods1.size() == mods2.size();

        for (Iterator iterator1 = mods1.iterator();
            iterator1.hasNext() && equivalent;) {
            Modification mod1 = (Modification) iterator1.next();

            boolean found = false;

            for (Iterator iterator2 = mods2.iterator(); iterator2.hasNext() && !found;) {
                Modification mod2 = (Modification) iterator2.next();

                found = mod1.isEquivalentTo(mod2);
            }

            equivalent &= found;
        }

        return equivalent;
    }

    /**
     * Consume the stock involved with this component and keep track of it.
     * <p>
     * This takes into account what kind of stock control is in use to determine what to do
     * with the stock.
     *
     * @param componentQty the component quantity
     * @param user         the (authorising) user of the wastage
     * @param reason       the reason for wastage
     * @param usage        describes how the stock was used
     * @param decrementArea  the stock area to decrement from
     * @param context      the event context
     */
    public void consumeStockIfLegal(SalesQuantity componentQty, User user,
                                    String reason, String usage, StockArea decrementArea, EventContext context) {
        String usageType = usage;

        /*
         * If the compnent's inventory unit has stock count enabled
         * then decrement the count (delta).  (Occurs independant
         * of the stock control individual setting)
         */
        StockControlProperty props = StockControlProperty.getInstance();

        // Count-down skips null, NONE and WASTED usage types, so only sales decrement the count.
        // It runs whether or not stock control is on.
        if (props.isStockCountDownEnabled()) {
            //Only do the usages that relate to actual sales.
            if ((usageType != null && !usageType.equals("NONE")) && (usageType != null && !usageType.equals("WASTED"))) {
                getUnit().decrementStockCount(componentQty, context);
            }
        }

        if (props.isStockControlEnabled()) {
            //Only do the usages that relate to actual sales.
            if ((usageType != null && !usageType.equals("NONE")) && (usageType != null && !usageType.equals("NORMAL"))) {
                usageType = "NORMAL";
            }
            useLinkedStock(componentQty, user, reason, usageType, decrementArea);
        }
    }

    /**
     * This method creates the stock usages and also persists them.
     * The usages are only returned for wasted stock, otherwise null
     * is returned.
     */
    public List<StockUsage> useLinkedStock(SalesQuantity componentQty, User user,
                                           String reason, String usage, StockArea decrementArea) {
        List<StockUsage> allUsages = null;

        try {
            // Uses the remote service when it can be located, otherwise a local one. Any failure
            // is rethrown as an unchecked RuntimeException.
            RemoteSalesComponentUsageService service = ServiceLocator.locate(RemoteSalesComponentUsageService.class);
            if (service == null) {
                MelveFen.LOG.warn("Could not load stock usage service, using local service");
                service = new SalesComponentUsageService();
            }
            // Non-wasted usage passes a descriptor and returns null. Wasted usage passes this
            // component and returns the created usages.
            if (!usage.equals("WASTED")) {
                service.useLinkedStock(new PersistentObjDescriptor<SalesComponent>(this),
                    componentQty, user, reason, usage, decrementArea);
            }
            else {
                allUsages = service.useLinkedStock(this, componentQty, user, reason, usage, decrementArea);
            }

        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }


        return allUsages;
    }

    /**
     * Adjusts the open price by the price of the supplied mod, so that
     * the overall price stays as edited.
     *
     * @param mod  the mod to take effect on the price
     * @param added  whether the mod is being added or removed
     */
    private void adjustPriceForModification(SalesMod mod, boolean added) {
        // Keeps the edited total fixed while mods change by moving the open price the other way.
        // Throws if the price is not edited.
        if (!isPriceEdited()) {
            throw new IllegalStateException("The price of mods can only be included "
                    + "when then the component is price edited.");
        }

        double priceOfMod = mod.getModificationPrice().doubleValue();
        if (!added) {
            priceOfMod = -priceOfMod;
        }

        // Adds and options raise the price of mods, so the open price drops by their price.
        // Example: open 10.00 and an add at 1.50 give 8.50, with the total still 10.00. Removing
        // that add gives back 10.00.
        if ((mod instanceof SalesAdd) || (mod instanceof SalesOption)) {
            openPrice = new Price(openPrice.doubleValue() - priceOfMod, 0.01);
        }
        else if ((mod instanceof SalesRemove) || (mod instanceof SalesRemoveStocked)) {
            openPrice = new Price(openPrice.doubleValue() + priceOfMod, 0.01);
        }
        else {
            throw new IllegalArgumentException("Mod is none of the expected types : " + mod);
        }
    }

    @Transient
    protected Price getPriceOfMods() {
        // Adds and options count up and removes count down. Example: add 2.00, remove 0.50, option
        // 1.00 give 2.50.
        Price total = new Price(0.0, 0.01);

        if (hasPlusses()) {
            for (Iterator it = adds.iterator(); it.hasNext();) {
                Modification currentPlus = (Modification) it.next();
                total = total.add(currentPlus.getModificationPrice());
            }
        }

        if (hasMinuses()) {
            for (Iterator it = removes.iterator(); it.hasNext();) {
                Modification currentMinus = (Modification) it.next();
                total = total.subtract(currentMinus.getModificationPrice());
            }
        }

        if (hasOption()) {
            for (Iterator it = options.iterator(); it.hasNext();) {
                Modification currentOption = (Modification) it.next();
                total = total.add(currentOption.getModificationPrice());
            }
        }

        //mods are ex-tax in ex-tax mode, so add the tax on
        if (SystemProperty.getInstance().isExTax()) {
            total = TaxMan.getInstance().getPriceIncTax(total, getUnit().getTaxCodes());
        }

        return total;
    }

    @Transient
    protected InventoryItemPortion getInventoryPortion() {
        return getUnit().getPortion();
    }

    @Transient
    public List<PersistentStockUsage> getStockUsage() {
        return stockUsage.getUnmodifiable();
    }

    @Transient
    public void refreshStockUsages() {
        stockUsage.collapse();
        stockUsage.clone();
    }

    /**
     * Collapse any references to inventory objects
     */
    protected void collapseInventoryReferences() {
        inventoryItem.collapse();
        unit.collapse();
        priceLevel.collapse();
    }

    /**
     * Checks whether wastage logic should be applied.
     *
     * @return true if the wastage logic should be applied else false
     */
    @Transient
    public boolean isWastageCheckNeeded() {
        return getUnit().isStockUsed() || getUnit().isStockCountDownEnabled();
    }

    /**
     * This method is used to clear the price adjustment usages for this sales component.
     *
     * This method should generally never be used.
     */
    @Deprecated
    protected void clearSalesPriceAdjustmentUsages() {
        // Each usage is detached from its adjustment before the list is cleared. The loop runs
        // over a copy of the list.
        ArrayList<SalesPriceAdjustmentUsage> changeList = new ArrayList<SalesPriceAdjustmentUsage>(this.priceAdjustmentUsages);
        for (SalesPriceAdjustmentUsage usage : changeList) {
            usage.setPriceAdjustment(null);
        }
        this.priceAdjustmentUsages.clear();
    }

    @Transient
    public Price getPriceAdjustmentUsageUnitTotal() {
        // The sum is rounded to 0.000001 rather than to cents.
        Price total = new Price(0.0, 0.000001);
        for (SalesPriceAdjustmentUsage usage : priceAdjustmentUsages) {
            total = total.add(usage.getUnitValue());
        }
        return total;
    }

    @Override
    @Transient
    public Color getBackgroundColor() {
        return null;
    }

    @Override
    @Transient
    public Color getForegroundColor() {
        return null;
    }

    @Override
    @Transient
    public String getIcon() {
        return "";
    }

    @Override
    public String toString() {
        return getLabel();
    }

    protected void setAccountDiscountTotal(Price total) {
        accountDiscountTotal = total;
    }

    /**
     * The open price of this sales component, null if the
     * base price has not been edited.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0.01")})
    @Column(name = "open_price")
    public Price getOpenPrice() {
        return openPrice;
    }

    protected void setOpenPrice(Price price) {
        openPrice = price;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "saved_total_tax")
    protected Price getSavedTotalTax() {
        return savedTotalTax;
    }

    protected void setSavedTotalTax(Price price) {
        this.savedTotalTax = price;
    }

    @OneToMany(mappedBy="component", targetEntity = AbstractSalesRemove.class, fetch = FetchType.LAZY)
    protected List<AbstractSalesRemove> getRemoves() {
        return removes;
    }

    protected void setRemoves(List<SalesRemove> salesRemoves) {
        this.removes = removes.clone();
        this.removes.set(salesRemoves);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "item_discount_total")
    protected Price getItemDiscountTotal() {
        return itemDiscountTotal;
    }

    protected void setItemDiscountTotal(Price total) {
        itemDiscountTotal = total;
    }

    @Column(name = "has_plusses")
    protected Boolean getHasPlusses() {
        return hasPlusses;
    }

    protected void setHasPlusses(Boolean hasPlusses) {
        this.hasPlusses = hasPlusses;
    }

    protected void setPriceAdjustmentUsages(List<SalesPriceAdjustmentUsage> salesPriceAdjustmentUsages) {
        this.priceAdjustmentUsages = priceAdjustmentUsages.clone();
        this.priceAdjustmentUsages.set(salesPriceAdjustmentUsages);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "menu_tax")
    protected Price getMenuTaxAmount() {
        return menuTaxAmount;
    }

    protected void setMenuTaxAmount(Price price) {
        this.menuTaxAmount = price;
    }

    @Column(name = "has_options")
    protected Boolean getHasOptions() {
        return hasOptions;
    }

    protected void setHasOptions(Boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    protected void setSavedTotalPrice(Price price) {
        this.savedTotalPrice = price;
    }

    @Column(name = "has_minuses")
    protected Boolean getHasMinuses() {
        return hasMinuses;
    }

    protected void setHasMinuses(Boolean hasMinuses) {
        this.hasMinuses = hasMinuses;
    }

    protected void setMenuLoyaltyRedeem(int redeem) {
        menuLoyaltyRedeem = redeem;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "unit_tax")
    protected Price getUnitTaxAmount() {
        return unitTaxAmount;
    }

    protected void setUnitTaxAmount(Price price) {
        this.unitTaxAmount = price;
    }

    protected void setMenuLoyaltyAdd(int add) {
        menuLoyaltyAdd = add;
    }

    @OneToMany(mappedBy="component", targetEntity = SalesAdd.class, fetch = FetchType.LAZY)
    protected List<SalesAdd> getAdds() {
        return adds;
    }

    protected void setAdds(List<SalesAdd> salesAdds) {
        this.adds = adds.clone();
        this.adds.set(salesAdds);
    }

    protected void setUnit(InventoryItemUnit invUnit) {
        unit.set(invUnit);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "account_surcharge_total")
    protected Price getAccountSurchargeTotal() {
        return accountSurchargeTotal;
    }

    protected void setAccountSurchargeTotal(Price total) {
        accountSurchargeTotal = total;
    }

    protected void setMenuPrice(Price price) {
        this.menuPrice = price;
    }

    protected void setSavedUnitPrice(Price price) {
        this.savedUnitPrice = price;
    }

    protected void setStockUsage(List<PersistentStockUsage> stockUsages) {
        this.stockUsage = stockUsage.clone();
        stockUsage.set(stockUsages);
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value = "0")})
    @Column(name = "item_surcharge_total")
    protected Price getItemSurchargeTotal() {
        return itemSurchargeTotal;
    }

    @Transient
    public String getShortNameSafely() {
        
        InventoryItem invItem = getInventoryItem();
        String shortName = invItem.getShortName();
        // A null or empty short name falls back to the item label. The component needs an
        // inventory item.
        if (shortName != null && !shortName.equals("")) {
            return shortName;
        }
        return invItem.getLabel();
    }

    protected void setItemSurchargeTotal(Price total) {
        itemSurchargeTotal = total;
    }

    @OneToMany(mappedBy="component", targetEntity = SalesOption.class, fetch = FetchType.LAZY)
    protected List<SalesOption> getOptions() {
        return options;
    }

    protected void setOptions(List<SalesOption> salesOption) {
        this.options = options.clone();
        this.options.set(salesOption);
    }

    private Price calculateOptionCost(SalesComponentSaveContext context) {
        Price optionCost = new Price(0.0, 0.0001);
        if (hasOption()) {
            for (SalesOption option : getOptions()) {
                optionCost = optionCost.add(option.calculateIngredientCost(context));
            }
        }

        return optionCost;
    }

    @Column(name = "portion")
    public BigDecimal getPortion() {
        return portion;
    }

    protected void setPortion(BigDecimal newPortion) {
        this.portion = newPortion;
    }

    public void setLoyaltyPointTransaction(LoyaltyPointTransaction loyaltyPointTransaction) {
        this.loyaltyPointTransaction = loyaltyPointTransaction;
    }

    public void addTax(Price amount, TaxCode theTaxCode) {
        // At most one entry per tax code: an existing entry gets the new value instead of a second
        // entry being added.
        for (SalesComponentTax tax : taxes) {
            if (tax.getTaxCode().equals(theTaxCode)) {
                tax.setValue(amount);
                return;
            }
        }
        taxes.add(new SalesComponentTax(this, amount, theTaxCode));
    }

    public void removeTax(TaxCode theCode) {
        SalesComponentTax tax = null;
        // If several entries share the code, the last one found is removed.
        for (SalesComponentTax nextTax : taxes) {
            if (theCode.equals(nextTax.getTaxCode())) {
                tax = nextTax;
            }
        }

        if (tax != null) {
            taxes.remove(tax);
        }
    }

    @OneToMany(cascade = CascadeType.ALL, targetEntity = SalesComponentTax.class, mappedBy = "salesComponent", fetch = FetchType.LAZY)
    public List<SalesComponentTax> getTaxes() {
        return taxes;
    }

    protected void setTaxes(List<SalesComponentTax> taxes) {
        this.taxes = this.taxes.clone();
        this.taxes.set(taxes);
    }

    @Transient
    public LoyaltyPointTransaction getLoyaltyPointTransaction() {
        return loyaltyPointTransaction;
    }

    @Transient
    public List<InventoryRemovable<?>> getRemovables() {
        List<InventoryRemovable<?>> removeables = new ArrayList<InventoryRemovable<?>>(getInventoryItem().getMinuses());
        removeables.addAll(getUnit().getRemoveableIngredients());
        return removeables;
    }

    @Transient
    public boolean isBasePriceEnforced() {
        // True when the helper's price limits change base plus mods, meaning the raw price was out
        // of bounds.
        final Price mods = getPriceOfMods();
        final Price rawPrice = mods.add(getBasePrice());
        return !getHelper().enforcePriceBoundaries(rawPrice).equals(rawPrice);
    }

    public void recalculateTax() {
        // Taxes are recomputed from the adjusted price for a quantity of one.
        updateTaxes(getPrice(SalesQuantity.ONE));
    }
}
