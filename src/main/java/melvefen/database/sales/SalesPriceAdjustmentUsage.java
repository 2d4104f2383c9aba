/*
 * Records one application of a sales price adjustment to one sales component as a persistent child
 * row, together with the user, terminal, creation time, a per-unit value and any redeeming loyalty
 * point transactions. The component and adjustment setters keep both sides linked by calling
 * removePriceAdjustmentUsage and addPriceAdjustmentUsage on the old and new owners. Its value is
 * the unit value times the owning sales item's quantity, and saveChild stores that product as the
 * saved total before writing the row. The component and adjustment must already be persistent when
 * saveChild runs, and clearReferences or deleteChild detach the usage from both.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.database.sales.loyalty.RedeemingLoyaltyPointTransaction;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_price_adjustment_usage")
@AccessType("property")
public class SalesPriceAdjustmentUsage extends PersistentObject implements SaveableChild
{
    /**
     * Property descriptors used by createReference and createWriteableList; LEVEL is derived from
     * the getLevel getter rather than stored in a column.
     */
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<SalesPriceAdjustment> SALES_PRICE_ADJUSTMENT;
        public PropertiedObject.Property<SalesComponent> SALES_COMPONENT;
        public PropertiedObject.Property<Price> UNIT_VALUE;
        public PropertiedObject.Property<Price> SAVED_TOTAL_VALUE;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property<Terminal> TERMINAL;
        public PropertiedObject.Property CREATION_TIME;
        public PropertiedObject.Property<RedeemingLoyaltyPointTransaction> LOYALTY_POINT_TRANSACTIONS;

        public PersistentObject.DerivedProperty<SalesPriceAdjustmentUsage> LEVEL = new PersistentObject.DerivedProperty<SalesPriceAdjustmentUsage>(
            SalesPriceAdjustmentUsage.class, "level");
    }

    public static final Props Properties = new Props();

    private Reference<SalesPriceAdjustment> salesPriceAdjustment = createReference(Properties.SALES_PRICE_ADJUSTMENT);
    private Reference<SalesComponent> salesComponent = createReference(Properties.SALES_COMPONENT);

    private Reference<User> user = createReference(Properties.USER);
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);

    /**
     * Set whenever the object is constructed, new or copied; a loaded row replaces it through
     * setCreationTime.
     */
    private Date creationTime = new Date();

    /**
     * Starts at Price.ZERO; saveChild rejects a unit value equal to Price.ZERO_DOLLAR, so a real
     * value must be set before saving.
     */
    private Price unitValue = Price.ZERO;
    /**
     * Null until saveChild or a loaded row fills it; while null, getSavedTotalValue falls back to
     * the live value.
     */
    private Price savedTotalValue = null;

    private PersistentWriteableList<RedeemingLoyaltyPointTransaction> loyaltyPointTransactions = createWriteableList(Properties.LOYALTY_POINT_TRANSACTIONS);

    public SalesPriceAdjustmentUsage()
    {
    }

    /**
     * Uses the linking setters, so the adjustment lists this usage straight away; the user and
     * terminal come from the event context, which must not be null.
     */
    public SalesPriceAdjustmentUsage(SalesComponent component, SalesPriceAdjustment adjustment, EventContext context)
    {
    	MelveFen.LOG.debug("Creating price adjustment usage for : " + component + " and " + adjustment);

        this.setComponent(component);
        this.setPriceAdjustment(adjustment);
        this.setUser(context.getUser());
        this.setTerminal(context.getTerminal());
    }

    /**
     * Builds an unsaved copy with the same component, adjustment, user and terminal, so the
     * adjustment also registers the copy; the creation time is fresh and no saved total or loyalty
     * transactions are carried over.
     */
    private SalesPriceAdjustmentUsage(SalesPriceAdjustmentUsage toCopy)
    {
    	// The new Exception puts the caller's stack trace into the debug log.
    	MelveFen.LOG.debug("Copying price adjustment usage for : " + toCopy.getSalesComponent() + " and "  +
    			toCopy.getSalesPriceAdjustment(), new Exception());

        this.setComponent(toCopy.getSalesComponent());
        this.setPriceAdjustment(toCopy.getSalesPriceAdjustment());
        this.setUser(toCopy.getUser());
        this.setTerminal(toCopy.getTerminal());
        // A null unit value on the source becomes zero.
        this.unitValue = toCopy.getUnitValue() != null ? toCopy.getUnitValue() : Price.ZERO;
    }

    @ManyToOne
    @JoinColumn(name="FK_sales_price_adjustment")
    public SalesPriceAdjustment getSalesPriceAdjustment()
    {
        return salesPriceAdjustment.get();
    }

    protected void setSalesPriceAdjustment(SalesPriceAdjustment adj)
    {
        salesPriceAdjustment.set(adj);
    }

    /**
     * Moves this usage from the current adjustment to adj. Passing null also takes the usage off
     * its sales component's list, though the component reference itself is kept.
     */
    public void setPriceAdjustment(SalesPriceAdjustment adj)
    {
        if (getSalesPriceAdjustment() != null)
        {
            getSalesPriceAdjustment().removePriceAdjustmentUsage(this);
        }

        setSalesPriceAdjustment(adj);

        if (adj != null)
        {
            adj.addPriceAdjustmentUsage(this);
        }
        else if (getSalesComponent() != null)
        {
            getSalesComponent().removePriceAdjustmentUsage(this);
        }
    }

    @Column(name="unit_value")
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding", value="1.0E-5")})
    public Price getUnitValue()
    {
        return unitValue;
    }

    public void setUnitValue(Price newUnitValue)
    {
        // Re-rounds to 0.00001, the same rounding as the unit_value column mapping; newUnitValue
        // must not be null because doubleValue is called on it.
        this.unitValue = new Price(newUnitValue.doubleValue(), .00001);
    }

    @Column(name="saved_total_value")
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={@Parameter(name="rounding", value="0.0001")})
    public Price getSavedTotalValue()
    {
        // Once a total is stored, returns it rounded to 0.0001; before that, the live value, e.g.
        // a unit value of 1.50 on an item of quantity 3 gives 4.50.
        return (savedTotalValue != null) ? new Price(savedTotalValue, 0.0001) : getValue();
    }

    @ManyToOne
    @JoinColumn(name="FK_sales_component")
    public SalesComponent getSalesComponent()
    {
        return salesComponent.get();
    }

    protected void setSalesComponent(SalesComponent component)
    {
        salesComponent.set(component);
    }

    /**
     * Detaches from the current component before storing the new one. Clearing the component also
     * detaches from the adjustment and nulls that reference directly, without going back through
     * setPriceAdjustment.
     */
    public void setComponent(SalesComponent component)
    {
        if (getSalesComponent() != null)
        {
            getSalesComponent().removePriceAdjustmentUsage(this);
        }

        setSalesComponent(component);

        if (component == null)
        {
            if (getSalesPriceAdjustment() != null)
            {
                getSalesPriceAdjustment().removePriceAdjustmentUsage(this);
            }
            salesPriceAdjustment.set(null);
        }
    }

    @Transient
    public PriceAdjustmentLevel getLevel()
    {
        // Throws NullPointerException when no adjustment is set.
        return getSalesPriceAdjustment().getLevel();
    }

    /**
     * Requires the component and adjustment to be persistent already, since this row points at
     * both, and rejects a zero unit value.
     */
    @Override
    public void saveChild()
    {
        if (!getSalesComponent().isPersistent())
        {
            throw new IllegalStateException("Sales component should be persistent before calling saveChild");
        }
        if (!getSalesPriceAdjustment().isPersistent())
        {
            throw new IllegalStateException("SalesPriceAdjustment should be persistent before calling saveChild");
        }

        if(unitValue.equals(Price.ZERO_DOLLAR))
        {
            throw new IllegalStateException("Cannot save a price adjustment usage with zero unit value.");
        }
        // The total is taken here, before the row is written, so saved_total_value keeps the
        // quantity-times-unit value of this moment even if the quantity later changes.
        savedTotalValue = getValue();

        PersistenceManager.saveChild(this);

        // Loyalty transactions are saved after this usage's own row.
        loyaltyPointTransactions.saveChild();
    }

    /**
     * Notifies the loyalty point administrator first, while the usage still points at its
     * adjustment and component, and then unlinks from both.
     */
    public void clearReferences()
    {
        LoyaltyPointAdministrator.getInstance().usageRemoved(this);

        if (getSalesPriceAdjustment() != null)
        {
            getSalesPriceAdjustment().removePriceAdjustmentUsage(this);
            // Setting the adjustment to null also removes the usage from its component's list; the
            // component reference itself is cleared in the next block.
            setPriceAdjustment(null);
        }

        if (getSalesComponent() != null)
        {
            getSalesComponent().removePriceAdjustmentUsage(this);
            setComponent(null);
        }
    }

    @Override
    public void deleteChild()
    {
        clearReferences();
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    /**
     * Returns zero when the unit value, the component or its sales item is missing.
     */
    @Transient
    public Price getValue()
    {
        return ( unitValue != null && getSalesComponent() != null && getSalesComponent().getSalesItem() != null ) ?
            unitValue.multiply(getSalesComponent().getSalesItem().getQuantity()) : Price.ZERO;
    }

    public SalesPriceAdjustmentUsage copy()
    {
        return new SalesPriceAdjustmentUsage(this);
    }

    private void setUser(User theUser)
    {
        this.user.set(theUser);
    }

    @ManyToOne
    @JoinColumn(name="FK_config_user")
    public User getUser()
    {
        return this.user.get();
    }

    private void setTerminal(Terminal newTerminal)
    {
        terminal.set(newTerminal);
    }

    @ManyToOne
    @JoinColumn(name="FK_config_terminal")
    public Terminal getTerminal()
    {
        return terminal.get();
    }

    @Column(name="creation_time")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreationTime()
    {
        // Returns a copy so callers cannot change the stored timestamp.
        return new Date(creationTime.getTime());
    }

    protected void setCreationTime(Date newCreationTime)
    {
        this.creationTime = newCreationTime;
    }

    protected void setSavedTotalValue(Price newSavedTotalValue)
    {
        savedTotalValue = newSavedTotalValue;
    }

    /**
     * Ignores null and transactions already present, so each appears once.
     */
    public void addLoyaltyPointTransaction(RedeemingLoyaltyPointTransaction txn)
    {
        if ( txn != null && !loyaltyPointTransactions.contains(txn))
            loyaltyPointTransactions.add(txn);
    }

    public void removeLoyaltyPointTransaction(RedeemingLoyaltyPointTransaction txn)
    {
        if ( txn != null && loyaltyPointTransactions.contains(txn))
            loyaltyPointTransactions.remove(txn);
    }

    /**
     * Fills a clone of the current list and keeps the clone, rather than changing the existing
     * list object in place.
     */
    protected void setLoyaltyPointTransactions(List<RedeemingLoyaltyPointTransaction> txns)
    {
        loyaltyPointTransactions = loyaltyPointTransactions.clone();
        loyaltyPointTransactions.set(txns);
    }

    @Transient
    public List<RedeemingLoyaltyPointTransaction> getLoyaltyPointTransactions()
    {
        return loyaltyPointTransactions.getUnmodifiable();
    }

    /**
     * Returns the first transaction whose system state is active, or null when none is.
     */
    @Transient
    public RedeemingLoyaltyPointTransaction getActiveLoyaltyTransaction()
    {
        for ( RedeemingLoyaltyPointTransaction txn : loyaltyPointTransactions )
        {
            if ( SystemState.ACTIVE_STATE.equals(txn.getSystemState()) )
                return txn;
        }
        return null;
    }
}
