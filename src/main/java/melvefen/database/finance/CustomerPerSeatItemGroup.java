package melvefen.database.finance;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.FinalPriceInvAdjustment;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.Sellable;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.customer.CustomerSeatLink;

/**
 *
 * Class that filters the sellables on an account, by customer and seat number
 */
public class CustomerPerSeatItemGroup extends FilterItemGroup {

    /**
     * The customer that we should filter by
     */
    private Customer customer;

    /**
     * One link per seat passed to the constructor. The count sets getNumPatrons.
     */
    private List<CustomerSeatLink> customerSeatLinks = new ArrayList<CustomerSeatLink>();
    /**
     * Construct a FilterItemGroup instance. Note that null checks are not
     * performed on the constructor args
     *
     * @param newFilterGroup to filter the items from
     * @param theCustomer the customer to filter by
     * @param customerSeats the seat numbers that the customer is seated in
     */
    public CustomerPerSeatItemGroup(TableAccount newFilterGroup, Customer theCustomer, int[] customerSeats) {
        super("CUSTOMER PER SEAT", newFilterGroup);
        // setCustomer tags the line items in items, so it runs after the seat sellables are
        // loaded.
        this.initializeSellables(getAllCustomerLinks(newFilterGroup, theCustomer, customerSeats));
        setCustomer(theCustomer,newFilterGroup.getEventContext());
    }

    /**
     * An empty seat array gives no sellables and no links. A repeated seat adds its sellables and
     * a link twice.
     */
    private List<Sellable> getAllCustomerLinks(TableAccount acc, Customer theCustomer, int[] seatsForCustomer) {

        List<Sellable> allCustomerSeatSellables = new ArrayList<Sellable>();

        for (int seat : seatsForCustomer) {
            allCustomerSeatSellables.addAll(acc.getSellablesForSeat(seat));
            //add CSL here
            addCustomerSeatLink(new CustomerSeatLink(seat, theCustomer, acc));
        }
        return allCustomerSeatSellables;
    }

    /**
     * Add a customer seat link to this group
     * @param seatLink the link between the customer and the seat they are seated on
     */
    public void addCustomerSeatLink(CustomerSeatLink seatLink) {
        customerSeatLinks.add(seatLink);
    }

    public List<CustomerSeatLink> getCustomerSeatLinks() {
        return customerSeatLinks;
    }

    /**
     * Equal when the parent account and customer match and every item and seat link of the other
     * group is in this one. Containment is checked in one direction only.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CustomerPerSeatItemGroup)) {
            return false;
        }
        CustomerPerSeatItemGroup other = (CustomerPerSeatItemGroup) obj;
        if (this.parentAccount.equals(other.parentAccount) && this.customer.equals(other.getCustomer())) {
            for (SalesLineItem item : other.getItems()) {
                if (!items.contains(item)) {
                    return false;
                }
            }
            for (CustomerSeatLink cSeatLink : other.getCustomerSeatLinks()) {
                if (!customerSeatLinks.contains(cSeatLink)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * This method is the same as the default method, however we first add the
     * total surcharges to the total, before adding the surcharges from the
     * price adjustments.
     *
     * @see FilterItemGroup#getTotal()
     */
    @Override
    public Price getTotal() {
        // The parent account is checked before the total is built.
        checkNoDollarPriceAdjustment(parentAccount);
        return getFinalPriceAdjustments(getSummaryTotal().toBigDecimal().doubleValue());
    }

    /**
     * Adds the surcharges to the total of all line items, if the surcharge is
     * set on the price adjustment
     */
    private Price getFinalPriceAdjustments(double premiumTotal)
    {
        double total = premiumTotal;

        Set<SalesPriceAdjustment> finalAdjustments = new HashSet<SalesPriceAdjustment>();
        // Only final price adjustments that have a sales adjustment and match one attached to this
        // group count. The Set keeps each attached adjustment once.
        for(FinalPriceInvAdjustment invAdj : PriceAdjustmentManager.getInstance().getFinalPriceAdjustments())
        {
            FinalSalesPriceAdjustment salesAdjustment = (FinalSalesPriceAdjustment) getPriceAdjHelper().getPriceAdjustment(invAdj);
            if(salesAdjustment != null)
            {
                //We need the sales price adjustment to be the same as attached to the ItemGroup
                for(SalesPriceAdjustment adj : getPriceAdjustments())
                {
                    if(salesAdjustment.getInventoryPriceAdjustment().equals(adj.getInventoryPriceAdjustment()))
                        finalAdjustments.add(adj);
                }
            }
        }

        // The rounding amount is added in both branches. Transaction surcharges are added only
        // when a final adjustment applies.
        if(!finalAdjustments.isEmpty())
        {
            return new Price(calculateSurcharges(total, finalAdjustments),.01).add(getTotalRoundingAmt());
        }
        else
        {
            return new Price(total, .01).add(getTotalRoundingAmt());
        }
    }

    /**
     * Returns the total that the price adjustments apply to us from the
     * passed in adjustments, plus the total of the base premium and any surcharges
     *
     * @param totalCurrent    The total that needs to be updated with the price
     * adjustments
     * @param finalAdjustments  The final price adjustments that apply to us
     * @return The updated total
     */
    private double calculateSurcharges(double totalCurrent, Set<SalesPriceAdjustment> finalAdjustments)
    {
        // Example: a premium of 100.00, transaction surcharges of 2.50 and final-adjustment usages
        // of 5.00 on this group's items give 107.50.
        double total = totalCurrent;
        double mySurchargeTotal = 0;

        //Adds all the surcharges for transactions performed on this item grps
        for(FinanceTransaction txn : financeTransactions)
        {
            mySurchargeTotal += txn.getSurcharge().doubleValue();
        }

        double totalAppliedToMyItems = 0;

        //Get the sales price adjustments that apply to us
        for(SalesLineItem lineItems : items)
        {
            for(SalesItem item : lineItems.getSalesItems())
            {
                for(SalesComponent comp : item.getComponentList())
                {
                    for(SalesPriceAdjustmentUsage usage : comp.getPriceAdjustmentUsages())
                    {
                        // Only usages of the matched final adjustments count, found by Set lookup.
                        if(finalAdjustments.contains(usage.getSalesPriceAdjustment()))
                        {
                            totalAppliedToMyItems += usage.getValue().doubleValue();
                        }
                    }
                }
            }
        }

        total += totalAppliedToMyItems + mySurchargeTotal;

        return total;
    }

    @Override
    public boolean allowsAdvancedPriceAdjustments() {
        return true;
    }

    @Override
    public void close(EventContext context) {
        // This group cannot be partly closed; close always throws.
        throw new UnsupportedOperationException("CustomerPerSeatItemGroup does not allow partial closing.");
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public boolean hasCustomer() {
        return this.customer != null;
    }

    @Override
    public List<SalesLineItem> setCustomer(Customer customer,EventContext eventContext) {
        // The new customer is set on every line item, and the group's own items list is returned.
        this.customer = customer;
        for (SalesLineItem anItem : items) {
            anItem.setCustomer(customer);
        }
        return items;
    }

    @Override
    public boolean usesSeatNums() {
        return true;
    }

    @Override
    public int getNumPatrons() {
        // Reports at least one patron even when there are no seat links.
        if (customerSeatLinks.isEmpty()) {
            return 1;
        } else {
            return customerSeatLinks.size();
        }
    }

    @Override
    public boolean hasChanged() {
        return parentAccount.hasChanged();
    }

    @Override
    public boolean allowsPayingIntoCredit() {
        return this.parentAccount.allowsPayingIntoCredit();
    }

    @Override
    public boolean removePriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
        boolean removed = false;
        for (SalesLineItem nextItem : items) {
            // Every line item is asked to drop the adjustment. The returned value says only
            // whether this group's own list held it.
            removed = nextItem.removePriceAdjustment(adjustment, context) || removed;
        }

        return adjustments.remove(adjustment);
    }

    @Override
    public int getOrderNumber() {
        return parentAccount.getOrderNumber();
    }

    /**
     * Does nothing here. Line items get the customer through setCustomer.
     */
    @Override
    public void updateCustomerReference() {}

    @Override
    public void addSalesPriceAdjustment(SalesPriceAdjustment adjustment, EventContext context) {
        // The customer is set before the adjustment is added, and usages are recalculated
        // afterwards so they include it.
        adjustment.setCustomer(customer);
        super.addSalesPriceAdjustment(adjustment, context);
        getPriceAdjHelper().calcSalesPriceAdjustmentUsages();
    }

    
}
