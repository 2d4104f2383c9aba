package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.combos.ComboStrategy;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;

import org.hibernate.annotations.AccessType;

/**
 * Sales combo in which the cheapest item is free: its price is set to zero and it is held in
 * freeItems.
 */
@Entity
@DiscriminatorValue(SalesBuyXGetYFreeCombo.TYPE)
@AccessType("property")
public class SalesBuyXGetYFreeCombo extends SalesCombo
{
    public static final String TYPE = "SalesBuyXGetYFreeCombo";
    public static final Props Properties = new Props();
    
    public static class Props extends SalesCombo.Props {};
    
    /**
     * The sales items given free in this combo.
     */
    private List<SalesItem> freeItems = new ArrayList<SalesItem>();

    // Hibernate required no-arg constructor.
    public SalesBuyXGetYFreeCombo() { /* */ }
    
    
    /**
     * Constructs a sales combo using the supplied sales items, with the quantity as specified
     * and using the combo specified.
     * 
     * @param salesItems        sales items in the combo.
     * @param quantity          quantity of items for this combo.
     * @param combo             the inventory combo.
     * @param context           event context.
     */
    public SalesBuyXGetYFreeCombo(final List salesItems, SalesQuantity quantity, InventoryBuyXGetYFreeCombo combo, 
                                  EventContext context)
    {
        // Without a print status argument, the combo uses "NOT_PRINTED".
        this(salesItems, quantity, combo, context, "NOT_PRINTED");
    }
    
    /**
     * Constructs a sales combo using the supplied sales items, with the quantity as specified
     * and using the combo specified.
     * 
     * @param salesItems        sales items in the combo.
     * @param quantity          quantity of items for this combo.
     * @param combo             the inventory combo.
     * @param context           the context.
     * @param printStatus       optional print status.
     */
    private SalesBuyXGetYFreeCombo(List salesItems, SalesQuantity quantity, InventoryBuyXGetYFreeCombo combo, 
                                   EventContext context, String printStatus)
    {
        super (salesItems, quantity, combo, context, printStatus);
        setCheapestItem(context);
    }
    
    protected SalesBuyXGetYFreeCombo(final SalesBuyXGetYFreeCombo toCopy, final EventContext context, 
                               final boolean deep)
    {
        super (toCopy, context, deep);
    }
    
    @Override
    protected void addInitialSalesItems(final List<SalesItem> salesItems, final EventContext context)
    {
        super.addInitialSalesItems(salesItems, context);
        // Prices must be reset before choosing the free item. Otherwise the previously free item
        // keeps its zero price and freeItems grows on every change.
        resetPrices(context);
        setCheapestItem(context);
    }

    @Override
    public void addItem(final SalesItem toAdd, final EventContext context)
    {
        super.addItem(toAdd, context);
        resetPrices(context);
        setCheapestItem(context);
    }

    /**
     * Adds the cheapest sales item inside of this combo to the free items and sets the
     * price of every free item to zero.
     */
    private void setCheapestItem(final EventContext context)
    {
        final List<SalesItem> items = new ArrayList<SalesItem>();
        items.addAll(getSalesItems());
        // A copy is sorted so that the combo's own item order is left unchanged. The first element
        // of that copy becomes the free item.
        Collections.sort (items, SalesItem.getSortByPriceComparator());
        // get(0) throws IndexOutOfBoundsException if the combo has no items.
        freeItems.add (items.get (0));
        for (final SalesItem item : freeItems) item.setPrice(Price.ZERO, context);
    }
    
    private void resetPrices(final EventContext context)
    {
        // A new list replaces the old one, so lists returned earlier by getFreeItemList no longer
        // track this combo.
        freeItems = new ArrayList<SalesItem>();
        for (final SalesItem item : this.getSalesItems()) item.resetToOriginalPrice();
    }
    
    /**
     * Constructs a new buy x gets y free sales combo, in the same state as the original combo.
     * 
     * @param context       the event context.
     * @param deep          <code>true</code> for a deep copy, or <code>false</code> if not.
     * @return              a new <code>SalesBuyXGetYFreeCombo</code> object in the same state as the original.
     */
    @Override
    public SalesBuyXGetYFreeCombo copy(final EventContext context, final boolean deep)
    {
        return new SalesBuyXGetYFreeCombo(this, context, deep);
    }
    
    /**
     * @return the combo strategy that fixes the rules for the combo. 
     */
    @Transient
    public ComboStrategy getComboStrategy()
    {
        return ((InventoryBuyXGetYFreeCombo) getCombo()).getComboStrategy();
    }

    /**
     * @return the free items in this combo.
     */
    @Transient
    public List<SalesItem> getFreeItemList()
    {
        // This returns the live list, not a copy.
        return freeItems;
    }

    @Override
    public boolean componentIsAdjustable(final SalesComponent component)
    {
        // The components of a free item are excluded from price adjustments.
        if (getFreeItemList().contains(component.getSalesItem())) return false;
        return true;
    }

    @Override
    @Transient
    public Price getMenuPriceDiff()
    {
        Price tally = Price.ZERO_NO_ROUND;

        for (SalesItem item : this.getSalesItems()) {
            // Any item priced at zero dollars is counted, whether or not it is in freeItems. The
            // result is the menu value given away.
            if (Price.ZERO_DOLLAR.equals(item.getPrice())) {
                for (SalesComponent comp : item.getComponents()) {
                    tally = tally.add(comp.getMenuPrice());
                }
            }
        }
        return tally;
    }
    
    /* (non-Javadoc)
     * @see melvefen.database.sales.SalesCombo#findSupplementaryItem(java.util.List, melvefen.database.sales.SalesItem)
     */
    @Override
    protected SalesItem findSupplementaryItem(final List<SalesItem> itemList, final SalesItem currentSingletonItem)
    {
        // Must be equivalent to the current singleton item, not equal itself and have a quantity of 1 or higher.
        for (final SalesItem item : itemList) {
            // Identity comparison, so that the singleton item never matches itself.
            if (item == currentSingletonItem) continue;
            
            if (item.isEquivalentTo(currentSingletonItem, false, false, true) && 
                item.getQuantity("ACTIVE").greaterThanOrEquals(SalesQuantity.ONE)) return item;
        }
        
        return null;
    }
}
