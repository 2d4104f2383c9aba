package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PercentagePriceAdjustment;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;

import org.hibernate.annotations.AccessType;

/**
 * Sales combo whose price comes from the inventory combo's price adjustment, which is spread over
 * the combo's sales items whenever they are created, copied, added to or re-quantified.
 */
@Entity
@DiscriminatorValue(SalesAdjustmentCombo.TYPE)
@AccessType("property")
public class SalesAdjustmentCombo extends SalesCombo
{
    public static final String TYPE = "SalesAdjustmentCombo";
    public static final Props Properties = new Props();
    
    public static class Props extends SalesCombo.Props {};

    @Deprecated
    public SalesAdjustmentCombo() { /* */ }

    /**
     * Constructs a sales combo using the supplied sales items, with the quantity as specified
     * and using the combo specified, then applies the combo's price adjustment to its items.
     * 
     * @param salesItems        sales items in the combo.
     * @param quantity          quantity of items for this combo.
     * @param combo             the inventory combo.
     * @param context           the context.
     */
    public SalesAdjustmentCombo(final List<SalesItem> salesItems, SalesQuantity quantity, 
                                       InventoryAdjustmentCombo combo, EventContext context)
    {
        // The adjustment is applied only after the superclass has set up the items, because every
        // apply path iterates getSalesItems().
        super (salesItems, quantity, combo, context, "NOT_PRINTED");
        applyAdjustment(combo.getPriceAdjustment(), context);
    }

    /**
     * Copies the sales combo.
     * 
     * @param toCopy            the sales combo to copy.
     * @param context           the context.
     * @param deep              whether to make a deep copy.
     *
     */
    private SalesAdjustmentCombo(final SalesAdjustmentCombo toCopy, final EventContext context,
                                 final boolean deep)
    {
        super (toCopy, context, deep);
        // The adjustment is read back through the copied combo rather than from toCopy, and is
        // applied afresh to the copy's items.
        final InventoryPriceAdjustment discount = getPriceAdjustment();
        applyAdjustment(discount, context);
    }

    /* (non-Javadoc)
     * @see melvefen.database.sales.SalesCombo#copy(melvefen.database.EventContext, boolean)
     */
    @Override
    public SalesAdjustmentCombo copy(EventContext context, boolean deep)
    {
        return new SalesAdjustmentCombo(this, context, deep);
    }

    /**
     * Applies an adjustment to this sales combo, handling dollar and percentage adjustments
     * specially and applying any other kind directly to each sales item.
     * 
     * @param adjustment        the adjustment to apply.
     * @param context           the context.
     */
    private void applyAdjustment(InventoryPriceAdjustment adjustment, EventContext context)
    {
        // Dollar and percentage units are shared across items through a cap or an apportioned
        // amount. Any other unit is created on each item independently.
        if (adjustment.getUnit().equals(PriceAdjustmentUnit.DOLLAR_UNIT)) applyDollarAdjustment(adjustment, context);
        else if (adjustment.getUnit().equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)) applyPercentageAdjustment(adjustment, context);
        else {
            for (SalesItem item : getSalesItems()) {
                adjustment.createSalesPriceAdjustment(item, context);
                // Usages are recalculated straight after each adjustment is created so that the
                // item reflects it.
                item.calcPriceAdjustmentUsages();
            }
        }
    }

    /**
     * Applies a percentage adjustment to the sales combo.  This is done by sequentially applying the
     * entire adjustment to each of the individual items within the combo, until the apportioned 
     * adjustment amount (either percentage amount or percentage + remaining cap amount) is consumed.
     * 
     * @param adjustment    the adjustment to apply.
     * @param context       the context.
     */
    private void applyPercentageAdjustment(final InventoryPriceAdjustment adjustment, final EventContext context)
    {
        Price cap = adjustment.getCapAmount();
        // The cap is per combo, so it is scaled by combo quantity: a 5.00 cap on a quantity of 3
        // gives a pool of 15.00 shared by all items.
        if (cap != null) cap = cap.multiply(getQuantity());
            
        for (SalesItem item : getSalesItems()) {
            // The cast relies on a percentage-unit adjustment producing a
            // PercentagePriceAdjustment. Any other result throws ClassCastException.
            final PercentagePriceAdjustment adj = (PercentagePriceAdjustment) adjustment.createSalesPriceAdjustment(item, context);
            // Each item is capped by what remains of the pool, not by the original cap.
            if (cap != null) adj.setCap(cap);
            
            item.calcPriceAdjustmentUsages();
            if (cap == null) continue;
            
            // Example: with a pool of 15.00, the first item saves 10.00, leaving 5.00. The second
            // item is capped at 5.00, saves it, and the pool reaches 0.00. The loop then stops,
            // and any later items get no adjustment.
            cap = cap.subtract(adj.getSavedValue());
            if ((Price.ZERO_DOLLAR.greaterThan(cap)) || (Price.ZERO_DOLLAR.equals(cap))) break;
        }
    }
    
    /**
     * Applies a dollar adjustment to the sales combo.  This is done by apportioning the adjustment across 
     * all of the items in the combo, and then fully applying the items/quantities apportioned amount.
     * 
     * @param adjustment    the adjustment to apply.
     * @param context       the context.
     */
    private void applyDollarAdjustment(final InventoryPriceAdjustment adjustment, final EventContext context)
    {
        // applyAdjustment has already checked the unit, so this throw is reached only by some
        // other caller.
        if (!adjustment.getUnit().equals(PriceAdjustmentUnit.DOLLAR_UNIT)) {
            throw new IllegalArgumentException("Cannot apply dollar adjustment with adjustment that is not a dollar value: " +
                                               adjustment);
        }

        final InventoryPriceAdjustment invAdj = (InventoryPriceAdjustment) PersistenceManager.reacquire(adjustment);
         
        SalesQuantity itemQty = SalesQuantity.ZERO;
        final SalesQuantity comboQty = getQuantity();
        
        for (SalesItem item : getSalesItems()) itemQty = itemQty.add(item.getQuantity());
        // numItems is the item quantity per single combo. For example, items totalling 6 in a
        // combo of quantity 2 give 3. A combo quantity of zero falls back to one so the divide
        // never uses zero.
        final SalesQuantity numItems = itemQty.divide(comboQty.notEquals(0) ? comboQty : SalesQuantity.ONE);
        // The per-item amount is written onto invAdj itself, so the createSalesPriceAdjustment
        // calls below use it. Example: 9.00 over 3 items gives 3.00.
        invAdj.setDollarAmount(new Price(invAdj.getDollarAmount().divide(numItems.getValue()), 0.00001));
        
        Price difference = Price.ZERO_DOLLAR;

        // Apply to each item, carrying any unapplied remainder on to the next item.
        for (SalesItem item : getSalesItems()) {
            Price pricePerItem = item.getPricePerItemUnadjusted();

            final SalesPriceAdjustment salesAdj = invAdj.createSalesPriceAdjustment(item, context);
            final Price appliedValue = salesAdj.calcValue(pricePerItem);
            // The next amount is amount + (amount - applied). With 3.00 set and 2.00 applied to a
            // cheaper item, the next item is offered 4.00.
            difference = invAdj.getDollarAmount().subtract(appliedValue);
            invAdj.setDollarAmount(invAdj.getDollarAmount().add(difference));
            item.calcPriceAdjustmentUsages();
        }
    }

    /**
     * @return the price adjustment for the combo.
     */
    @Transient
    InventoryPriceAdjustment getPriceAdjustment()
    {
        // The cast holds for combos built by the public constructor, which takes an
        // InventoryAdjustmentCombo.
        return ((InventoryAdjustmentCombo) getCombo()).getPriceAdjustment();
    }

    @Override
    protected void addSalesItem (final SalesItem item, final EventContext context)
    {
        super.addSalesItem (item, context);
        // The whole adjustment is reapplied so the new item takes part in the apportioning.
        applyAdjustment(getPriceAdjustment(), context);
    }

    @Override
    public boolean componentIsAdjustable(final SalesComponent component)
    {
        // Every component of this combo type accepts adjustments.
        return true;
    }

    @Override
    @Transient
    public Price getMenuPriceDiff()
    {
        Price tally = Price.ZERO_NO_ROUND;
        final InventoryPriceAdjustment adj = this.getPriceAdjustment();
        final SalesQuantity qty = this.getQuantity();
        
        for (SalesItem item : this.getSalesItems()) {
            for (SalesComponent component : item.getComponents()) {
                for (SalesPriceAdjustmentUsage usage : component.getPriceAdjustmentUsages()) {
                    // Only the first usage of this combo's adjustment per component is counted.
                    if (adj.equals(usage.getSalesPriceAdjustment().getInventoryPriceAdjustment())) {
                        tally = tally.add(usage.getValue());
                        break;
                    }
                }
            }
        }
        
        // The divide turns the total for all combos into the amount for one combo. Example: usages
        // totalling 6.00 at quantity 2 give 3.00.
        tally = tally.divide(qty.getValue());
        return tally;
    }
    
    /* (non-Javadoc)
     * @see melvefen.database.sales.SalesCombo#setQuantity(au.com.melvefen.units.SalesQuantity, melvefen.database.EventContext)
     */
    @Override
    public void setQuantity(SalesQuantity newQuantity, final EventContext context)
    {
        // The quantity must be updated first, because the reapplied cap is scaled by
        // getQuantity().
        super.setQuantity(newQuantity, context);
        
        // If we have a cap, we need special handling, because the cap is geared towards the total
        // quantity of the combo.  Thus we need to reapply if the quantity changes
        if (getPriceAdjustment().getCapAmount() != null) {
            final InventoryPriceAdjustment adj = getPriceAdjustment();

            for (SalesItem item : this.getSalesItems()) {
                for (SalesComponent component : item.getComponents()) {
                    for (SalesPriceAdjustmentUsage usage : component.getPriceAdjustmentUsages()) {
                        if (adj.equals(usage.getSalesPriceAdjustment().getInventoryPriceAdjustment())) {
                            // Breaking straight after the removal means this loop never advances
                            // over the changed collection, and only one usage per component is
                            // removed.
                            component.removePriceAdjustmentUsage(usage);
                            break;
                        }
                    }
                }
            }
                        
            // Reapply the adjustment across all the items.
            applyAdjustment(adj, context);
        }
    }
}
