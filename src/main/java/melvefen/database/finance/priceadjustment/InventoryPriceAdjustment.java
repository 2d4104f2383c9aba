/*
 * Persistent, abstract definition of a discount or surcharge, mapped to the
 * inventory_price_adjustment table through its getters. The amount lives in one of three fields,
 * and the unit picks which: percentage, dollarAmount (also used by the final and price-level
 * units) or flatPrice. setAmount and getAmount both dispatch on the unit, so the unit must be set
 * before the amount. createSalesPriceAdjustment has the unit build a SalesPriceAdjustment from
 * this definition and attaches it to PriceAdjustable items. A shared cached list holds the active
 * definitions, and delete marks the record deleted and saves it rather than removing it.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.inventory.InventoryPriceAdjustmentI;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.SystemCurrentInfo;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "inventory_price_adjustment")
@DiscriminatorColumn(name = "type")
@AccessType("property")
public abstract class InventoryPriceAdjustment extends PersistentDisplayableObject implements Sequenced, 
                                                                                                 Saveable,
                                                                                                 InventoryPriceAdjustmentI,
                                                                                                 ExportableObject {
	/**
	 * Property descriptors the persistence layer uses to refer to this entity's fields; AMOUNT is
	 * a derived property named "amount", matching the transient getAmount rather than a column.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
        public PropertiedObject.Property<PriceAdjustmentUnit> UNIT;
        public PropertiedObject.Property<Price> DOLLAR_AMOUNT;
        public PropertiedObject.Property<Double> PERCENTAGE;
        public PropertiedObject.Property<Price> FLAT_PRICE;
        public PropertiedObject.Property<Price> CAP_AMOUNT;
        public PropertiedObject.Property SYSTEM_STATE;
        public PersistentObject.DerivedProperty<InventoryPriceAdjustment> AMOUNT = new PersistentObject.DerivedProperty<InventoryPriceAdjustment>(InventoryPriceAdjustment.class, "amount");
        public PropertiedObject.Property<PriceAdjustmentType> TYPE;
        public PropertiedObject.Property<PriceAdjustmentDirection> DIRECTION;
        public PropertiedObject.Property<PriceAdjustmentLevel> LEVEL;
        public PropertiedObject.Property<FinanceUnit> FINANCE_UNIT;
        public PropertiedObject.Property OPEN_PRICE;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property DISPLAYABLE;
        public PropertiedObject.Property MASTER_ID;
    }
    public static final Props Properties = new Props();

	/**
	 * Only the field selected by unit is meaningful; the getters replace a null with zero and log
	 * a warning.
	 */
	private Double percentage;
	private Price flatPrice;
	private Price dollarAmount;
	private Price capAmount;
	
	public SalesPriceAdjustment createSalesPriceAdjustment(PriceAdjustable item, EventContext context) {
	    return createSalesPriceAdjustment(Collections.singletonList(item), context);
	}
	
	/**
	 * The unit constructs the sales adjustment, so its kind follows the unit, and the type is
	 * copied from the subclass's getType. For each item, an existing sales adjustment made from
	 * this definition is removed first, so an item never holds two from it. The same salesAdj
	 * instance is then added to every item. Elements that are not PriceAdjustable fail the cast.
	 * An empty collection returns an adjustment attached to nothing.
	 */
	public SalesPriceAdjustment createSalesPriceAdjustment(Collection items, EventContext context) {
		SalesPriceAdjustment salesAdj = getUnit().constructSalesPriceAdjustment(this, context);
		salesAdj.setType(getType());
		for (Iterator it = items.iterator(); it.hasNext();) {
		    PriceAdjustable item = (PriceAdjustable) it.next();
            if (item.hasPriceAdjustment(this)) {
                SalesPriceAdjustment adj = item.getPriceAdjustment(this);
                item.removePriceAdjustment(adj, context);
            }
            item.addSalesPriceAdjustment(salesAdj, context);
        } 
		return salesAdj;
	}

	private PriceAdjustmentUnit unit;
	private PriceAdjustmentDirection direction;
	private PriceAdjustmentType type;
	/**
	 * Read through compareTo, which orders adjustments with SequenceComparator.
	 */
	private int sequence;
	private SystemState systemState;
	/**
	 * Wrapped in a Reference created in the instance initializer, so the finance unit is reached
	 * through get and set rather than held directly.
	 */
	private Reference<FinanceUnit> financeUnit;
	protected PriceAdjustmentLevel level;
	private Boolean displayable;
	private Boolean openPrice;
	private Long masterId;
	
	/**
	 * One cache shared by all instances: the active adjustments, ordered by ID, loaded through
	 * LocalCacheListManager.
	 */
	private static final LocalCacheListManager<InventoryPriceAdjustment> allActivePriceAdjustments = 
	    new LocalCacheListManager<InventoryPriceAdjustment>(Query.createQueryList(InventoryPriceAdjustment.class,
                Query.select(InventoryPriceAdjustment.class).
                        active(InventoryPriceAdjustment.class).
                        orderBy(Properties.ID)));
    public static List<InventoryPriceAdjustment> getAllPriceAdjustments() {
        return allActivePriceAdjustments.getList();
    }
    
    {
        // These defaults run before any constructor body, so a no-argument instance is an active,
        // displayable, not open-priced NORMAL discount in dollars at level ALL.
        unit = PriceAdjustmentUnit.DOLLAR_UNIT;
        direction = PriceAdjustmentDirection.DISCOUNT;
        type = PriceAdjustmentType.NORMAL;
        systemState = SystemState.ACTIVE_STATE;
        financeUnit = createReference(Properties.FINANCE_UNIT);
        level = PriceAdjustmentLevel.ALL;
        displayable = Boolean.TRUE;
        openPrice = Boolean.FALSE;
    }

    public InventoryPriceAdjustment() {
        super();
    }
    
    /**
     * setAmount assigns the unit and stores the amount in its field, so setUnit then finds that
     * field set and does not seed a zero over it. Direction is assigned last: a price-level sign
     * chosen by setPriceLevelAmount is replaced by newDirection, and the percentage limit check
     * runs while direction is still the default DISCOUNT.
     */
    public InventoryPriceAdjustment(double newAmount, PriceAdjustmentUnit newUnit, PriceAdjustmentDirection newDirection, String newName, PriceAdjustmentLevel theLevel) {
        super();
        setAmount(newAmount, newUnit);
        setUnit(newUnit);
        setLabel(newName);
        level = theLevel;
        direction = newDirection;
    }
    
    /**
     * The unit assertion only fires with assertions enabled. The limit applies only to discounts
     * and compares magnitudes. For example, 150 or -120 as a discount throws, 150 as a surcharge
     * is kept, and null is accepted.
     */
    public void setPercentage(final Double perc) {
    	assert PriceAdjustmentUnit.PERCENTAGE_UNIT.equals(unit) : "Cannot call setPercentage (" + perc + ") " +
            "on price adjustment that is [" + unit + " instead of percentage adjustment [" + PriceAdjustmentUnit.PERCENTAGE_UNIT + "]";
        if (perc != null && Math.abs(perc.doubleValue()) > 100 && direction.equals(PriceAdjustmentDirection.DISCOUNT)) {
            throw new IllegalArgumentException("Cannot create discount or surcharge greater than 100%.  Perc:" + perc);
        }
        percentage = perc;
    }
    
    /**
     * FINAL_UNIT shares this field with DOLLAR_UNIT; no range check is made.
     */
    public void setDollarAmount(Price amount) {
        assert PriceAdjustmentUnit.DOLLAR_UNIT.equals(unit) || PriceAdjustmentUnit.FINAL_UNIT.equals(unit) : "Cannot call setDollarAmount (" + amount + ") " +
                "on price adjustment that is [" + unit + "] instead of dollar unit adjustment [" + PriceAdjustmentUnit.DOLLAR_UNIT + "]";
    	dollarAmount = amount;
    }
    
    public void setFlatPrice(final Price amount) {
        assert PriceAdjustmentUnit.FLAT_PRICE_UNIT.equals(unit) : "Cannot call setFlatPrice (" + amount + ") " +
                "on price adjustment that is [" + unit + "] instead of flat price adjustment [" + PriceAdjustmentUnit.FLAT_PRICE_UNIT + "]";
        flatPrice = amount;
    }
    
    /**
     * Splits a signed amount into direction and magnitude. For example, -2.50 becomes a SURCHARGE
     * with dollarAmount 2.50, while zero or positive amounts become a DISCOUNT. A null amount
     * fails on lessThan.
     */
    public void setPriceLevelAmount(final Price amount) {
        assert PriceAdjustmentUnit.PRICE_LEVEL_UNIT.equals(unit) : "Cannot call setPriceLevelAmount (" + amount + ") " +
                "on price adjustment that is [" + unit + "] instead of price level price adjustment [" + PriceAdjustmentUnit.PRICE_LEVEL_UNIT + "]";
        direction = (amount.lessThan(Price.ZERO_DOLLAR) ? PriceAdjustmentDirection.SURCHARGE : PriceAdjustmentDirection.DISCOUNT);
        dollarAmount = amount.lessThan(Price.ZERO_DOLLAR) ? amount.negate() : amount;
    }
    
    /**
     * The getter itself turns a null into ZERO_DOLLAR, so reading it changes state. Since the
     * entity uses property access, the value written to the dollar_amount column comes from here.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    @Column(name = "dollar_amount")
	public Price getDollarAmount() {
    	if (dollarAmount == null) {
    		dollarAmount = Price.ZERO_DOLLAR;
    		MelveFen.LOG.warn("Null dollar price adjustment has been found for : " + getID() + " " + getLabel());
    	}
		return dollarAmount;
	}
    
    /**
     * Same null-to-zero pattern as getDollarAmount, for the percentage column.
     */
    @Column(name = "percentage")
    public Double getPercentage() {
    	if (percentage == null) {
    		percentage = new Double(0);
    		MelveFen.LOG.warn("Null percentage adjustment has been found for :" + getID() + " " + getLabel());
    	}
    	return percentage;
    }
    
    /**
     * Same null-to-zero pattern, for the flat_price column.
     */
    @Column(name = "flat_price")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getFlatPrice() {
    	if (flatPrice == null) {
    		flatPrice = Price.ZERO_DOLLAR;
    		MelveFen.LOG.warn("Null flat price adjustment has been found for : " + getID() + " " + getLabel());
    	}
		return flatPrice;
	}
    
    /**
     * Returns the raw field without the null substitution; the value is always a magnitude, and
     * the sign lives in direction.
     */
    @Transient
    public Price getPriceLevelAmount() {
        assert PriceAdjustmentUnit.PRICE_LEVEL_UNIT.equals(unit) : "Cannot call getPriceLevelAmount on " +
                "price adjustment that is not a price level price adjustment";
        return dollarAmount;
    }
    
    @Override
	public String toString() {
    	return getLabel();
    }

    /**
     * After persisting, flags a menu update under this adjustment's name.
     */
    @Override
    public void save() {
        PersistenceManager.save(this);
        SystemCurrentInfo.setMenuUpdate("Inventory Price Adjustment");
    }

    /**
     * Soft delete: the row stays and only its system state changes.
     */
    public void delete() {
    	systemState = SystemState.DELETED_STATE;
        save();
    }

    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    public void prepareForSave(SaveContext context) {
    	
    }
    
	public void setSequence(int newSequence) {
		sequence = newSequence;
	}

	@Column(name = "sequence")
	public int getSequence() {
		return sequence;
	}
	
	/**
	 * Lazily loaded many-to-one on fk_finance_unit, read through the Reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_finance_unit")
    public FinanceUnit getFinanceUnit() {
        return financeUnit.get();
    }

    public void setFinanceUnit(FinanceUnit financeUnit) {
        this.financeUnit.set(financeUnit);
    }
    
    public void setLevel(PriceAdjustmentLevel theLevel) {
        assert theLevel != null : "Price adjustment level cannot be null";
        level = theLevel;
    }

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentLevel"))
    @Column(name = "level")
    public PriceAdjustmentLevel getLevel() {
        assert level != null : "Level is Null; price adjustment does not make sense without a level";
        return level;
    }
    
    /**
     * Ordering is delegated entirely to SequenceComparator.
     */
    public int compareTo(Object other) {
    	return SequenceComparator.getInst().compare(this, other);
    }
    
    @Transient
    public abstract PriceAdjustmentType getType();
        
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentUnit"))
    @Column(name = "unit")
    public PriceAdjustmentUnit getUnit() {
    	assert unit != null : "Unit is null; a price adjustment does not make sense without a unit.";
        return unit;
    }
    
    /**
     * Seeds a zero amount only when the new unit's field is still null, with rounding 0.001 here
     * against 0.01 in setAmount. PRICE_LEVEL_UNIT gets no seed. The unit is assigned before
     * seeding so the setters' assertions pass. Fields of other units are kept, so switching from
     * dollars to percentage leaves the old dollarAmount in place.
     */
    public void setUnit(PriceAdjustmentUnit newUnit) {
    	assert newUnit != null : "Unit cannot be null";
        unit = newUnit;
        if (unit != null) {
            if ((unit.equals(PriceAdjustmentUnit.DOLLAR_UNIT) || unit.equals(PriceAdjustmentUnit.FINAL_UNIT)) && dollarAmount == null) {
                setDollarAmount(new Price(0.0, 0.001));
            } else if (unit.equals(PriceAdjustmentUnit.PERCENTAGE_UNIT) && percentage == null) {
                setPercentage(0.0);
            } else if (unit.equals(PriceAdjustmentUnit.FLAT_PRICE_UNIT) && flatPrice == null) {
                setFlatPrice(new Price(0.0, 0.001));
            }
        }
    }
    
    @Column(name = "direction")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.finance.priceadjustment.PriceAdjustmentDirection"))
    public PriceAdjustmentDirection getDirection() {
    	assert direction != null : "Direction is null; a price adjustment does not make sense without a direction";
        return direction;
    }

    /**
     * Without a stored label, the label is built from the formatted signed amount plus " Cap " and
     * the cap when one is set. With a stored label, the absolute formatted amount is appended in
     * parentheses, unless shouldDisplayAmount says no or the label already contains that text. For
     * example, "Staff" becomes "Staff (<formatted amount>)" only once.
     */
    @Transient
    public String getLabel() {
        String label = super.getLabel();
        if (label == null || label.equals("")) {
            label = getUnit().getFormattedValue(getAmount().doubleValue());
            if (getCapAmount() != null) {
                label += " Cap " + getCapAmount();
            }
        } else if (shouldDisplayAmount() && !label.contains(getUnit().getFormattedValue(Math.abs(getAmount().doubleValue())))) {
            label += " (" + getUnit().getFormattedValue(Math.abs(getAmount().doubleValue())) + ")";
        }
        return label;
    }
    
    /**
     * Reads the fields directly, so no null warnings are logged. It is true if any field is
     * non-zero whatever the unit. A percentage under 0.001 in magnitude counts as zero, so 0.0005
     * gives false.
     */
    public boolean hasValue() {
        return ((dollarAmount != null && !dollarAmount.isZero())
                || (flatPrice != null && !flatPrice.isZero())
                || (percentage != null && !(Math.abs(percentage.doubleValue()) < 0.001)));
    }
    
    /**
     * Assigns the unit field directly, skipping setUnit's null assertion and zero seeding.
     */
    public void setAmount(double amount, PriceAdjustmentUnit theUnit){
        unit = theUnit;
        setAmount(Double.valueOf(amount));
    }
    
    /**
     * Dispatches on the current unit and builds prices with 0.01 rounding. An unknown unit throws,
     * and a null unit fails on equals.
     */
    public void setAmount(Number amount){
    	if (unit.equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)) {
            setPercentage(amount.doubleValue());
        } else if (unit.equals(PriceAdjustmentUnit.DOLLAR_UNIT) || unit.equals(PriceAdjustmentUnit.FINAL_UNIT)) {
            setDollarAmount(new Price(amount, 0.01));
        } else if (unit.equals(PriceAdjustmentUnit.FLAT_PRICE_UNIT)) {
            setFlatPrice(new Price(amount, 0.01));
        } else if (unit.equals(PriceAdjustmentUnit.PRICE_LEVEL_UNIT)) {
            setPriceLevelAmount(new Price(amount, 0.01));
        } else {
            throw new IllegalArgumentException("Not valid unit " + unit);
        }
    }
    
    /**
     * Returns a Double for percentages and a Price otherwise. With assertions off, a null unit
     * yields 0 instead of failing.
     */
    @Transient
    public Number getAmount() {
    	assert unit != null : "Null unit is invalid.";
    	if (unit == null) return 0;
    	if (unit.equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)) {
            return new Double(getPercentage().doubleValue());
        } else if (unit.equals(PriceAdjustmentUnit.DOLLAR_UNIT) || unit.equals(PriceAdjustmentUnit.FINAL_UNIT)) {
            return getDollarAmount();
        } else if (unit.equals(PriceAdjustmentUnit.FLAT_PRICE_UNIT)) {
            return getFlatPrice();
        } else if (unit.equals(PriceAdjustmentUnit.PRICE_LEVEL_UNIT)) {
            return getPriceLevelAmount();
        } else {
            throw new IllegalStateException("Unit is not valid : " + unit);
        }
    }
    
    public void setOpenPrice(boolean openPrice) {
        if (openPrice) {
            this.openPrice = Boolean.TRUE;
        } else {
            this.openPrice = Boolean.FALSE;
        }
    }
    
    /**
     * A null column reads as false.
     */
    @Column(name = "open_price")
    public boolean isOpenPrice() {
        return openPrice != null ? openPrice.booleanValue() : false;
    }
    
    public void setDisplayable(boolean isDisplayable) {
        if (isDisplayable) {
            displayable = Boolean.TRUE;
        } else {
            displayable = Boolean.FALSE;
        }
    }
    
    @Column(name = "is_displayable")
    public boolean isDisplayable() {
        // A null column reads as true, which matches the initializer's default.
        return displayable != null ? displayable.booleanValue() : true;
    }
    
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState() {
        return systemState;
    }
    
    /**
     * Overridden only to attach column mappings to the inherited colour properties; the same holds
     * for the three overrides below.
     */
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "bg_color")
    public Color getBackgroundColor() {
        return super.getBackgroundColor();
    }
    
    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    @Column(name = "fg_color")
    public Color getForegroundColor() {
        return super.getForegroundColor();
    }

    @Override
    public void setBackgroundColor(Color newBackgroundColor) {
        super.setBackgroundColor(newBackgroundColor);
    }

    @Override
    public void setForegroundColor(Color newForegroundColor) {
        super.setForegroundColor(newForegroundColor);
    }

    /**
     * Unconditional, unlike adjustDirection; it is open only to subclasses.
     */
    protected void setDirection(PriceAdjustmentDirection newDirection) {
        direction = newDirection;
    }
    
    /**
     * Once persisted, the direction may only be re-set to its current value, and any other value
     * throws. Unsaved instances may change freely.
     */
    public void adjustDirection(PriceAdjustmentDirection newDirection) {
        if (isPersistent() && direction != null && !direction.equals(newDirection)) {
            throw new IllegalStateException("Cannot change the direction once created.");
        }
        direction = newDirection;
    }

    public void setSystemState(SystemState newSystemState) {
        systemState = newSystemState;
    }
    
    protected void setType(PriceAdjustmentType newType) {
        type = newType;
    }
    
    @Column(name = "masterId")
    public Long getMasterId() {
        return masterId;
    }
    
    public void setMasterId(Long id){
        masterId = id;
    }
    
    /**
     * Open-priced adjustments hide their amount in getLabel; subclasses may override.
     */
    protected boolean shouldDisplayAmount() {
        if (isOpenPrice()) {
            return false;
        }
        return true;
    }

    /**
     * Nullable, with no zero substitution; getLabel adds the cap only when it is non-null.
     */
    @Column(name = "cap")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getCapAmount() {
        return capAmount;
    }
    
    public void setCapAmount(Price value) {
        this.capAmount = value;
    }
    
}
