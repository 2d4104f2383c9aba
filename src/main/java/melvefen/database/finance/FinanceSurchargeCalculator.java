/*
 * Works out a payment surcharge from a finance unit's surcharge rate and adds it to, or takes it
 * off, a payable. Groups that support price adjustments hold at most one finance adjustment per
 * unit, and its amount grows or shrinks as surcharges are applied and removed. Debtor payment
 * agents get a separate surcharge transaction for each application instead. applySurcharge and
 * removeSurcharge choose the path by the payable's runtime type. Removal only finds its target
 * when it is given the same unit and amount that were applied.
 */
package melvefen.database.finance;

import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.finance.debtors.DebtorPaymentAgent;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.transactions.CreditTransactionHelper;
import melvefen.database.finance.transactions.DebtorAdjustmentTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.integration.adyen.AdyenIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.unorderable.UnorderableSalesItemFactory;

public class FinanceSurchargeCalculator {    
    /**
     * Placed between the unit label and the formatted total in the label of the finance
     * adjustment.
     */
    public static final String FINAL_SURCHARGE_LABEL_SEPARATOR = " - ";
    private FinanceSurchargeCalculator() {
        /**
         * Just a static util class.
         */
    }
    
    /**
     * Returns zero unless there is a unit, its rate is above 1e-07 and paid plus tip is positive.
     * The tip counts toward the base, so paid 10.00 and tip 2.00 at rate 0.015 give 12.00 × 0.015
     * = 0.18.
     */
    public static Price calculateSurcharge(Price amountPaid, Price amountTip, FinanceUnit unit) {
        Price surcharge = Price.ZERO_DOLLAR;
        if(unit != null && unit.getSurcharge() > 1e-07
                && amountPaid.add(amountTip).greaterThan(Price.ZERO_DOLLAR)) {
            double total = amountPaid.doubleValue() + amountTip.doubleValue();
            // On the eftpos path with Adyen configured, the product is first rounded down to
            // cents. For example, 10.33 × 0.015 = 0.15495 becomes 0.15.
            if(unit.isUsesEftpos() && AdyenIntegrationConfig.getInstance().isConfigured()) {
                double amount = total * unit.getSurcharge();
                amount = MathsUtils.roundDownAsCents(amount);
                surcharge = new Price(amount, 0.01); // always round down
            } else {
                surcharge = new Price(total * unit.getSurcharge(), 0.01);
            }
        }
        return surcharge;
    }
    
    /**
     * Null, zero or negative amounts are ignored. For an ItemGroup, the unorderable item is added
     * or removed as the helper decides before the adjustment changes. Any payable that is neither
     * price-adjustable nor a debtor agent raises IllegalStateException.
     */
    public static void applySurcharge(Payable group, FinanceUnit unit, Price amount, EventContext context) {
        if(amount == null || amount.isZero() || amount.lessThan(Price.ZERO_DOLLAR)) {
            return;
        }
        if(group instanceof PriceAdjustable) {
            if(group instanceof ItemGroup) {
                ItemGroup itemGroup = (ItemGroup)group;
                CreditTransactionHelper helper = new CreditTransactionHelper();
                if(helper.shouldCreateUnorderableItem(itemGroup, true)) {
                    itemGroup.getItemHelper().addItem(UnorderableSalesItemFactory.createUnorderableSalesItem(context));
                } else if(helper.shouldRemoveUnorderableItem(itemGroup)) {
                    itemGroup.getItemHelper().removeItem(helper.getUnorderableItem(itemGroup), context);
                }
            }
            applyAsPriceAdjustable((PriceAdjustable)group, unit, amount, context);
        } else if(group instanceof DebtorPaymentAgent) {
            applyAsDebtor((DebtorPaymentAgent)group, amount, context);
        } else {
            throw new IllegalStateException("Unknown surchargeable class:" + group.getClass());
        }
    }
    
    /**
     * Finds the existing adjustment on the parent account for a FilterItemGroup, or on the group
     * itself otherwise. Any existing adjustment is removed and its amount folded in, so 0.30
     * already applied plus 0.18 gives one adjustment of 0.48. setAmount must run before
     * createSalesPriceAdjustment, because the new sales adjustment is built from that object.
     */
    private static void applyAsPriceAdjustable(PriceAdjustable group, FinanceUnit unit, Price amount, EventContext context) {
        InventoryPriceAdjustment finalSurcharge = PriceAdjustmentManager.getInstance().getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier.FINANCE, unit);
        FinalSalesPriceAdjustment existingAdj = null;
        if(group instanceof FilterItemGroup) {
            Account account = ((FilterItemGroup)group).parentAccount;
            existingAdj = (FinalSalesPriceAdjustment)account.getPriceAdjustment(finalSurcharge);
        } else {
            existingAdj = (FinalSalesPriceAdjustment)group.getPriceAdjustment(finalSurcharge);
        }
        if(existingAdj != null) {
            group.removePriceAdjustment(existingAdj, context);
            finalSurcharge.setAmount(amount.add(existingAdj.getDollarAmount()));
        } else {
            finalSurcharge.setAmount(amount);
        }
        SalesPriceAdjustment adj = finalSurcharge.createSalesPriceAdjustment(group, context);
        // The label shows the absolute value of the combined amount, not only the amount just
        // added.
        adj.setLabel(unit.getLabel() + FINAL_SURCHARGE_LABEL_SEPARATOR +  finalSurcharge.getDollarAmount().abs().toString(true));
    }
    
    /**
     * Adds a new transaction on every call and does not merge with earlier surcharges.
     */
    private static void applyAsDebtor(DebtorPaymentAgent group, Price amount, EventContext context) {
        group.addFinanceTransaction(DebtorAdjustmentTransaction.createDebtorSurchargeTransaction(new FinanceTransactionContext(context), amount));
    }

    /**
     * Removes a previously applied surcharge of the given amount from the group.
     * For price adjustables the matching finance surcharge is reduced by the amount
     * and re-applied if anything remains.
     * @param group
     * @param amount
     * @param context 
     * @param unit
     */
    public static void removeSurcharge(Payable group, Price amount, EventContext context, FinanceUnit unit) {
        if(amount == null || amount.isZero() || amount.lessThan(Price.ZERO_DOLLAR)) {
            return;
        }
        
        if(group instanceof PriceAdjustable) {
            removeAsPriceAdjustable((PriceAdjustable)group, amount, context, unit);
        } else if(group instanceof DebtorPaymentAgent) {
            removeAsDebtor((DebtorPaymentAgent)group, amount, context);
        } else {
            throw new IllegalStateException("Unknown surchargeable class:" + group.getClass());
        }
    }
    
    /**
     * Removes the current adjustment and re-creates it only when something stays positive. With
     * 0.48 applied, removing 0.18 leaves 0.30; removing 0.48, or more than 0.48, leaves no
     * adjustment. Without an existing adjustment it only logs a warning.
     */
    private static void removeAsPriceAdjustable(PriceAdjustable group, Price amount, EventContext context, FinanceUnit unit) {
        InventoryPriceAdjustment finalSurcharge = PriceAdjustmentManager.getInstance().getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier.FINANCE, unit);
        FinalSalesPriceAdjustment existingAdj = (FinalSalesPriceAdjustment)group.getPriceAdjustment(finalSurcharge);
        if(existingAdj != null) {
            group.removePriceAdjustment(existingAdj, context);
            Price newAmount = existingAdj.getDollarAmount().subtract(amount);
            if(!newAmount.isZero() && newAmount.greaterThan(Price.ZERO_DOLLAR)) {
                finalSurcharge.setAmount(newAmount);
                finalSurcharge.createSalesPriceAdjustment(group, context);
            }
        } else {
            MelveFen.LOG.warn("Cannot remove finance surcharge since there was never a surcharge to begin with.");
        }
    }
    
    /**
     * Matches an "ACCOUNT" transaction whose paid value equals the negated amount, so 0.18 matches
     * a paid value of -0.18. If several match, the last one in iteration order is removed, and
     * only one is removed per call.
     */
    private static void removeAsDebtor(DebtorPaymentAgent agent, Price amount, EventContext context) {
        DebtorAdjustmentTransaction toRemove = null;
        for(FinanceTransaction txn : agent.getFinanceTransactions()) {
            if("ACCOUNT".equals(txn.getType()) && 
                    txn.getPaid().equals(amount.negate())) {
                toRemove = (DebtorAdjustmentTransaction)txn;
            }
        }
        if(toRemove != null) {
            agent.removeFinanceTransaction(toRemove);
        } else {
            MelveFen.LOG.warn("Cannot find surcharge to be removed for the transaction.");
        }
    }

    /**
     * Returns false only for an eftpos transaction whose virtual eftpos auto-surcharges and whose
     * paid amount is above zero. A refund with a negative amount on such a terminal, a transaction
     * with no virtual eftpos, any other transaction type and null all return true.
     */
    public static boolean shouldApplyPreSurcharge(FinanceTransaction txn) {
        if(txn instanceof EftposTransaction) {
            EftposTransaction eftposTxn = (EftposTransaction)txn;
            VirtualEftpos vEftpos = eftposTxn.getVirtualEftpos();
            if(vEftpos != null) {
                // If the eftpos surcharges automatically and the txn has a positive amount, don't pre-add the surcharge
                if(vEftpos.isAutoSurcharge() && Price.ZERO_DOLLAR.lessThan(eftposTxn.getPaid())) {
                    return false;
                }
            }
        }
        return true;
    }
}
