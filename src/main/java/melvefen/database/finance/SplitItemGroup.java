/*
 * Groups a subset of a parent account's sellables as a "SPLIT BILL", so part of a bill can be
 * totalled and paid separately. Customer, patron, change and close calls are passed straight to
 * the parent account. getTotal adds this group's line items, its gift voucher transactions when
 * the account's voucher transactions have changed, and, for each finance unit used on the parent
 * account, the share of that unit's final finance adjustment applied to this group's items plus
 * this group's surcharges. Rounding is added last.
 */
package melvefen.database.finance;

import au.com.melvefen.util.Price;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.Sellable;

public class SplitItemGroup extends FilterItemGroup {

    public SplitItemGroup(Account newFilterGroup, List<Sellable> filterItems) {
        super("SPLIT BILL", newFilterGroup);
        // The super constructor sets the label and parent account before the filter items are
        // handed to the inherited initializeSellables.
        initializeSellables(filterItems);
    }

    /**
     * Equality rests only on the parent account, so two split groups of the same account are equal
     * whatever items they hold.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SplitItemGroup)) {
            return false;
        }

        SplitItemGroup other = (SplitItemGroup) obj;

        return parentAccount.equals(other.parentAccount);
    }

    public Price getTotal() {
        checkNoDollarPriceAdjustment(parentAccount);
        double total = 0;
        for (SalesLineItem item : getItems()) {
            total += item.getPrice().doubleValue();
        }
        if (getAccount().hasVoucherTxnsChanged()) {
            for (GiftVoucherTransaction txn : voucherTransactions)
                total += txn.getAmount().doubleValue();
        }

        // A set collapses repeated units, so when two transactions use the same finance unit, that
        // unit's final adjustment is counted only once.
        Set<FinanceUnit> usedUnits = new HashSet<FinanceUnit>();
        for (FinanceTransaction txn : parentAccount.getFinanceTransactions()) {
            usedUnits.add(txn.getSubType());
        }
        for (FinanceUnit unit : usedUnits) {
            // The result may be null when the account has no such final adjustment;
            // getAmountForFinalPriceAdjustment returns 0.0 in that case.
            FinalSalesPriceAdjustment finalSalesAdjustment = (FinalSalesPriceAdjustment) parentAccount.getPriceAdjustment(PriceAdjustmentManager.getInstance().getFinalPriceAdjustment(FinalPriceAdjustmentIdentifier.FINANCE, unit));
            total += getAmountForFinalPriceAdjustment(finalSalesAdjustment);
        }

        // add rounding amt if any.
        return new Price(total, 0.01).add(getTotalRoundingAmt());
    }

    /**
     * Works out how much of one final adjustment belongs to this group. It first gathers the
     * account adjustments that share the final adjustment's inventory adjustment, then sums their
     * usages on items this group holds, and adds the surcharges of this group's transactions on
     * the same finance unit.
     */
    private double getAmountForFinalPriceAdjustment(FinalSalesPriceAdjustment finalAdj) {

        if (finalAdj == null) {
            return 0.0;
        }
        double currentTotal = 0.0;

        Set<SalesPriceAdjustment> finalAdjustments = new HashSet<SalesPriceAdjustment>();
        for (SalesPriceAdjustment adj : parentAccount.getPriceAdjustments()) {
            if (finalAdj.getInventoryPriceAdjustment().equals(adj.getInventoryPriceAdjustment())) {
                finalAdjustments.add(adj);
                currentTotal += adj.getValue().doubleValue();
            }
        }

        double mySurchargeTotal = 0;
        // Only this group's financeTransactions are read here, so surcharges paid in other splits
        // of the account are left out.
        for (FinanceTransaction txn : financeTransactions) {
            if (txn.getSubType().equals(finalAdj.getInventoryPriceAdjustment().getFinanceUnit())) {
                mySurchargeTotal += txn.getSurcharge().doubleValue();
            }
        }

        double totalAppliedToMyItems = 0;
        double totalAppliedToNotMyItems = 0;
        // Every item of the parent account is walked, and containsItem decides whether each usage
        // counts towards this group.
        for (SalesLineItem lineItems : parentAccount.getItems()) {
            for (SalesItem item : lineItems.getSalesItems()) {
                for (SalesComponent comp : item.getComponentList()) {
                    for (SalesPriceAdjustmentUsage usage : comp.getPriceAdjustmentUsages()) {
                        if (finalAdjustments.contains(usage.getSalesPriceAdjustment())) {
                            if (containsItem(item)) {
                                totalAppliedToMyItems += usage.getValue().doubleValue();
                            } else {
                                totalAppliedToNotMyItems += usage.getValue().doubleValue();
                            }
                        }


                    }
                }
            }
        }
        // For example, usages of 2.00 on this group's items and 3.00 on other items, with a 0.50
        // surcharge, return 2.50.
        return totalAppliedToMyItems + mySurchargeTotal;
    }

    /**
     * Matches by equals against the sales items of this group's active line items.
     */
    private boolean containsItem(SalesItem item) {
        for (SalesLineItem lineItem : getActiveItemsModifiable()) {
            for (SalesItem salesItem : lineItem.getSalesItems()) {
                if (salesItem.equals(item))
                    return true;
            }
        }
        return false;
    }

    public boolean allowsAdvancedPriceAdjustments() {
        // Split groups never allow advanced price adjustments.
        return false;
    }

    public void close(EventContext context) {
        parentAccount.close(context);
    }

    public Customer getCustomer() {
        return parentAccount.getCustomer();
    }

    public boolean hasCustomer() {
        return parentAccount.hasCustomer();
    }

    public List setCustomer(Customer customer, EventContext context) {
        return parentAccount.setCustomer(customer, context);
    }

    public boolean usesSeatNums() {
        return parentAccount.usesSeatNums();
    }

    public int getNumPatrons() {
        return parentAccount.getNumPatrons();
    }

    public boolean hasChanged() {
        return parentAccount.hasChanged();
    }

    public boolean allowsPayingIntoCredit() {
        return parentAccount.allowsPayingIntoCredit();
    }

    public boolean removePriceAdjustment(final SalesPriceAdjustment adjustment, EventContext context) {
        boolean removed = false;
        for (SalesLineItem nextItem : items)
            removed = nextItem.removePriceAdjustment(adjustment, context) || removed;
        removed = parentAccount.removePriceAdjustment(adjustment, context) || removed;
        // The adjustment is removed from the line items, the parent account and this group's own
        // list, and the result is true if any of them removed it.
        return adjustments.remove(adjustment) || removed;
    }

    public int getOrderNumber() {
        return getAccount().getOrderNumber();
    }

    public void updateCustomerReference() {
        parentAccount.updateCustomerReference();
    }

}
