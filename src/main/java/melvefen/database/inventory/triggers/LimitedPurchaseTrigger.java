/*
 * Limits how many items a customer may take at one price level during the current trading day. It
 * adds the quantities of matching sales items already on the account or being ordered to it, then
 * asks the database for the sum recorded for that customer, price level and trading day elsewhere.
 * active() reports whether the combined count is still below numberOfTimes, and
 * getQuantityAllowed() returns how many remain. Both methods share the same counting loop and
 * queries.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

import org.hibernate.annotations.AccessType;

/**
 * Limits a customer to a specific number of items on a given level per day.
 */
@Entity
@DiscriminatorValue("LimitedPurchaseTrigger")
@AccessType("property")
public class LimitedPurchaseTrigger extends AbstractTrigger
{
    public static final Types TYPE = Types.LIMITED_TRIGGER;
    public static final Props Properties = new Props();
    public static class Props extends AbstractTrigger.Props
    {
        public Property NUMBER_OF_TIMES;
        public Property PRICE_LEVEL;
    }
    
    /**
     * Set to 1 by the constructor; because every comparison is strictly less-than, the trigger is
     * active only while the count used so far stays below this number.
     */
    private int numberOfTimes;
    /**
     * The price level being limited; its object ID is bound into the usage queries.
     */
    private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);
    
    public LimitedPurchaseTrigger()
    {
        super(TYPE);
        this.numberOfTimes = 1;
    }
    public void setNumberOfTimes(int numTimes)
    {
        this.numberOfTimes = numTimes;
    }
    @Column(name="num_times")
    public int getNumberOfTimes()
    {
        return numberOfTimes;
    }
    
    public void setPriceLevel(PriceLevel levelToLimit)
    {
        priceLevel.set(levelToLimit);
    }
    @ManyToOne @JoinColumn(name="FK_inventory_price_level")
    public PriceLevel getPriceLevel()
    {
        return priceLevel.get();
    }
    
    @Override
    protected boolean active(TriggerActivationContext context) 
    {
        // The limit is per customer, so without an account or customer the trigger is inactive.
        if (context.getAccount() == null || context.getAccount().getCustomer() == null)
            return false;
        else
        {
            Account currentAccount = context.getAccount();
            Customer customer = currentAccount.getCustomer();

            SalesQuantity numUsingItems = SalesQuantity.ZERO;
            //Check local on account/being created to account first
            List<SalesLineItem> localItems = new ArrayList<SalesLineItem>(currentAccount.getItems());
            localItems.addAll(currentAccount.getOrderedItems());
            for(SalesLineItem lineItem : localItems)
            {
                for(SalesItem item : lineItem.getSalesItems())
                {
                    for(SalesComponent comp : item.getComponentList())
                    {
                        // Quantity is added once for each matching component, so a sales item with
                        // two components at this level counts twice.
                        if(comp.getPriceLevel() != null && comp.getPriceLevel().equals(priceLevel.get()))
                        {
                            // For example, with a limit of 3, items of quantity 1 and then 2 give
                            // 1 < 3 and then 3 < 3; the second fails, so the trigger is inactive
                            // at once.
                            if((item.getQuantity().add(numUsingItems)).lessThan(numberOfTimes))
                                numUsingItems = numUsingItems.add(item.getQuantity());
                            else
                                return false;
                        }
                    }
                }
            }
            
            Object[][] rs;
            // A saved account's own rows are left out of the sum, because its items were already
            // counted in the loop above; an unsaved account has no rows to exclude.
            if (currentAccount.isPersistent())
            {
                rs = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT SUM(sales_item_quantity.quantity) AS num_components FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID AND sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item.FK_sales_customer = ? AND sales_component.FK_inventory_price_level = ? AND sales_item_quantity.FK_finance_trading_day = ? AND NOT (sales_item.FK_sales_account = ?)", 
                                new Object[] {customer.getID(), priceLevel.getObjectID(), SystemCurrentInfo.getInstance().getCurrentTradingDay().getID(), currentAccount.getID()});
            }
            else
            {
                rs = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT SUM(sales_item_quantity.quantity) AS num_components FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID AND sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item.FK_sales_customer = ? AND sales_component.FK_inventory_price_level = ? AND sales_item_quantity.FK_finance_trading_day = ? ", 
                                new Object[] {customer.getID(), priceLevel.getObjectID(), SystemCurrentInfo.getInstance().getCurrentTradingDay().getID()});
            }
            // SUM gives null when no rows match; the loop already kept the local count below the
            // limit, so the trigger is active.
            BigDecimal dTimesUsed = (BigDecimal) rs[0][0];
            SalesQuantity numTimesUsed = dTimesUsed != null ? new SalesQuantity(dTimesUsed) : null;
            if (numTimesUsed == null)
                return true;
            // For example, a limit of 3 with 1 used elsewhere and 1 local gives 2 < 3, so it is
            // active; with 2 used elsewhere it gives 3 < 3, so it is inactive.
            return (numTimesUsed.add(numUsingItems)).lessThan(numberOfTimes);
        }
    }
    
    /**
     * Returns how many more may be taken today: 0 with no customer or when local items alone reach
     * the limit, otherwise the limit minus what is used elsewhere and locally.
     */
    @Override
    public int getQuantityAllowed(TriggerActivationContext context)
    {
    	Customer customer = context.getAccount() != null ? context.getAccount().getCustomer() : null;
    	if(customer == null)
    		return 0;
    	Account currentAccount = context.getAccount();

        SalesQuantity numUsingItems = SalesQuantity.ZERO;
        //Check local on account/being created to account first
        List<SalesLineItem> localItems = new ArrayList<SalesLineItem>(currentAccount.getItems());
        localItems.addAll(currentAccount.getOrderedItems());
        for(SalesLineItem lineItem : localItems)
        {
            for(SalesItem item : lineItem.getSalesItems())
            {
                for(SalesComponent comp : item.getComponentList())
                {
                    if(comp.getPriceLevel() != null && comp.getPriceLevel().equals(priceLevel.get()))
                    {
                        // Same local check as in active(): once the running count would reach the
                        // limit, nothing more is allowed.
                        if((numUsingItems.add(item.getQuantity())).lessThan(numberOfTimes))
                            numUsingItems = numUsingItems.add(item.getQuantity());
                        else
                        	return 0;
                    }
                }
            }
        }
        
        Object[][] rs;
        if (currentAccount.isPersistent())
        {
            rs = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT SUM(sales_item_quantity.quantity) AS num_components FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID AND sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item.FK_sales_customer = ? AND sales_component.FK_inventory_price_level = ? AND sales_item_quantity.FK_finance_trading_day = ? AND NOT (sales_item.FK_sales_account = ?)", 
                            new Object[] {customer.getID(), priceLevel.getObjectID(), SystemCurrentInfo.getInstance().getCurrentTradingDay().getID(), currentAccount.getID()});
        }
        else
        {
            rs = PersistenceManager.getPersistenceDelegate().executeQuery("SELECT SUM(sales_item_quantity.quantity) AS num_components FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID AND sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item.FK_sales_customer = ? AND sales_component.FK_inventory_price_level = ? AND sales_item_quantity.FK_finance_trading_day = ? ", 
                            new Object[] {customer.getID(), priceLevel.getObjectID(), SystemCurrentInfo.getInstance().getCurrentTradingDay().getID()});
        }
        // The difference is cast to int, which cuts off any fraction toward zero; for example, a
        // limit of 5 with 2 used elsewhere and 1.5 locally gives 1.5, which becomes 1.
        BigDecimal numTimesUsed = (BigDecimal) rs[0][0];
        if (numTimesUsed == null)
            return (int)(numberOfTimes - numUsingItems.getValue().doubleValue());
        // This can go below zero when the quantity already used elsewhere is more than the limit.
        return (int)(numberOfTimes - (numTimesUsed.doubleValue() + numUsingItems.getValue().doubleValue()));
    }
}
