/*
 * Moves account-level price adjustments from one account to another when line items are
 * transferred or refunded. The constructor keeps only the given line items whose account equals
 * the source. The two value-transfer methods ask the price adjustment manager for the usage value
 * of those items' account-level adjustments and recreate that total on the target as a single
 * custom dollar discount or surcharge. The full-transfer method instead copies the source
 * account's own dollar adjustments one by one. The direction sets the sign: REFUND negates the
 * value before the choice between discount and surcharge is made.
 */
package melvefen.database.sales;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentFactory;

public class SalesAdjustmentsTransfer {

    private final Direction direction;
    private final Account source;
    private final Account target;
    /**
     * Holds only those line items from the constructor's list whose account equals the source;
     * every element of that list must be a SalesLineItem or the constructor's cast fails.
     */
    private final List transferItems = new ArrayList();
    private final EventContext context;

    public static final Direction TRANSFER = new Direction("Transfer", false);
    public static final Direction REFUND = new Direction("Refund", true);

    public SalesAdjustmentsTransfer(final Direction trnsDirection,
            Account sourceAccount, Account targetAccount,
            List itemsToTransfer, EventContext eventCtx) {
        direction = trnsDirection;
        source = sourceAccount;
        target = targetAccount;
        context = eventCtx;
        Iterator it = itemsToTransfer.iterator();
        while (it.hasNext()) {
            SalesLineItem lineItem = (SalesLineItem) it.next();
            if (lineItem.getAccount().equals(source)) {
                transferItems.add(lineItem);
            }
        }
    }

    /**
     * Transfers the value of the account level percentage adjustments used by the transferred items
     * to the target account as a custom dollar discount or surcharge.
     */
    public void transferAccountPercentageAdjustment () {
        Price totalAccountPercAdj = PriceAdjustmentManager.getInstance()
        .getSalesItemUsageValueForAccountLevelAdjustments(transferItems,
        PriceAdjustmentUnit.PERCENTAGE_UNIT);
        
        SalesPriceAdjustment salesAdj = null;
        // A zero total creates nothing on the target.
        if (!totalAccountPercAdj.equals(Price.ZERO_DOLLAR)) {
            totalAccountPercAdj = direction.getPrice(totalAccountPercAdj);
            // After the direction is applied, a positive value becomes a discount on the target
            // and a negative one a surcharge; for example, a total of 5.00 under REFUND becomes
            // -5.00 and yields a 5.00 surcharge.
            if (totalAccountPercAdj.compareTo(Price.ZERO_DOLLAR) > 0) {            
                salesAdj = createCustomDiscountForPrice(totalAccountPercAdj);
            } else if (totalAccountPercAdj.compareTo(Price.ZERO_DOLLAR) < 0) {
                salesAdj = createCustomSurchargeForPrice(totalAccountPercAdj);
            }
            // The label is built from the created sales adjustment's own value, so it shows what
            // was applied to the target.
            if (salesAdj != null) salesAdj.setLabel("Transferred % adjustment : " + salesAdj.getValue());
        }
    }

    private SalesPriceAdjustment createCustomSurchargeForPrice(Price total) {
        // Callers pass only a negative total here, so multiplying by -1 hands the factory a
        // positive dollar amount; for example, -5.00 becomes 5.00.
        InventoryPriceAdjustment adj = PriceAdjustmentFactory.getInstance().createCustomSurcharge(total.doubleValue() * -1, PriceAdjustmentUnit.DOLLAR_UNIT);
        return adj.createSalesPriceAdjustment(target, this.context);
    }

    private SalesPriceAdjustment createCustomDiscountForPrice(Price total) {
        InventoryPriceAdjustment adj = PriceAdjustmentFactory.getInstance().createCustomDiscount(total.doubleValue(), PriceAdjustmentUnit.DOLLAR_UNIT);
        return adj.createSalesPriceAdjustment(target, this.context);
    }
    
    /**
     * Works like the percentage transfer but totals the items' usage of account-level dollar
     * adjustments, likewise turning the signed result into one custom discount or surcharge on the
     * target.
     */
    public void transferAccountAmountAdjustment () {
        Price totalAccountPercAdj = PriceAdjustmentManager.getInstance()
        .getSalesItemUsageValueForAccountLevelAdjustments(transferItems,
        PriceAdjustmentUnit.DOLLAR_UNIT);
        
        SalesPriceAdjustment salesAdj = null;
        if (!totalAccountPercAdj.equals(Price.ZERO_DOLLAR)) {
            totalAccountPercAdj = direction.getPrice(totalAccountPercAdj);
            
            if (totalAccountPercAdj.compareTo(Price.ZERO) > 0) {            
                salesAdj = createCustomDiscountForPrice(totalAccountPercAdj);
            } else if (totalAccountPercAdj.compareTo(Price.ZERO) < 0) {
                salesAdj = createCustomSurchargeForPrice(totalAccountPercAdj);
            }
            if (salesAdj != null) salesAdj.setLabel("Transferred dollar adjustment : " + salesAdj.getValue());
        }
    }
    
    /**
     * Transfers the <b>full</b> set of account level amount adjustments from the source account to the target account.
     * After transferring, the entire set of adjustments at the source account may be cleared.
     * 
     * @param remove true if the adjustments must be cleared from the source account, otherwise false
     */
    public void transferFullAccountAmountAdjustment (boolean remove) {
        final List dollarAccountAdjs = PriceAdjustmentManager.getInstance().getMatching(source.getPriceAdjustments(), PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentLevel.ACCOUNT_LEVEL);
                
        for (final Iterator adjIt = dollarAccountAdjs.iterator(); adjIt.hasNext(); ) {
            final SalesPriceAdjustment adj = (SalesPriceAdjustment) adjIt.next();
            // Each adjustment is copied onto the target before the original is optionally removed,
            // so the target keeps its copy even when the source is cleared.
            final SalesPriceAdjustment copy = adj.copy();
            target.addSalesPriceAdjustment(copy, this.context);
            if (remove) source.removeAdjustment(adj, context);
        }            
    }
    
    /**
     * Little helper class to help transfer/refund - negates a price if it's a refund.
     */
    public static class Direction 
    {
        private final String name;
        private final boolean remove;

        /**
         * The constructor is private, so TRANSFER and REFUND are the only directions.
         */
        private Direction (final String name, final boolean remove)
        {
            this.name = name;
            this.remove = remove;
        }
        
        /**
         * Negates when the remove flag is set, as it is for REFUND, so 3.50 becomes -3.50;
         * TRANSFER returns the price unchanged.
         */
        public Price getPrice (Price price) {
            if (remove) {
                return price.multiply (-1);
            } else {
                return price;
            }
        }
    }
}
