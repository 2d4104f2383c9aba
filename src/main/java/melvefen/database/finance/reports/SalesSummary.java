package melvefen.database.finance.reports;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.guicore.task.Task;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

/**
 * Report over all accounts of one shift. The fields are filled only by running the task from
 * getCalculateTask, so the list getters fail on null maps until it has run.
 */
public class SalesSummary implements Serializable {

    /**
     * Set only through getSummary(Shift). getShift and the task name read its label, so it must
     * not be null.
     */
    private Shift shift;
    private Map<String, InventoryGroupSummary> groups;
    private Map<String, Summary> discounts;
    private Map<String, Summary> surcharges;
    /**
     * Unlike the maps, total, tax and count are not reset by performTask, so each run adds to what
     * earlier runs left here.
     */
    private Price total = new Price(0.00, 0.00);
    private Price tax = new Price(0.00, 0.00);
    private SalesQuantity count = SalesQuantity.ZERO;

    public Price getTotal() {
        return this.total;
    }

    public Price getTax() {
        return this.tax;
    }

    public SalesQuantity getCount() {
        return this.count;
    }

    public String getShift() {
        return shift.getLabel();
    }

    /**
     * Returns a new list in first-seen order, so callers can change it without touching the
     * summary.
     */
    public List<InventoryGroupSummary> getInventoryGroups() {
        return new ArrayList<>(this.groups.values());
    }

    public List<Summary> getDiscounts() {
        return new ArrayList<>(this.discounts.values());
    }

    public List<Summary> getSurcharges() {
        return new ArrayList<>(this.surcharges.values());
    }

    public Task getCalculateTask() {
        // Each call gives a new task bound to this summary, and it writes into this instance's
        // fields.
        return this.new CalculateSalesSummaryTask();
    }

    private class CalculateSalesSummaryTask extends AbstractTask implements Serializable {

        private List<Account> accountsToCalculate;
        private boolean combosAsDiscounts = false;

        /**
         * Fetches the accounts early if needed, so the reported sub-task count equals the number
         * of emitProgress calls in performTask, one per account.
         */
        public int getTotalSubTasks() {
            if (accountsToCalculate == null) {
                getAccountsToCalculate();
            }
            return this.accountsToCalculate.size();
        }

        public String getName() {
            return "Calculating sales summary for " + shift.getLabel();
        }

        private void getAccountsToCalculate() {
            // fetch all accounts for the given shift
            this.accountsToCalculate = Account.getAccounts(shift);
        }

        protected void performTask() throws Exception {
            // check if system is configured for combos as discounts mode
            combosAsDiscounts = SystemProperty.getInstance().isCombosAsDiscount();

            // if the list of accounts has not been set, then attempt to fetch it
            if (this.accountsToCalculate == null) {
                // A list fetched by getTotalSubTasks is reused, so progress and work cover the
                // same accounts.
                getAccountsToCalculate();
            }
            // initialise data structures
            groups = new LinkedHashMap<String, InventoryGroupSummary>();
            discounts = new LinkedHashMap<String, Summary>();
            surcharges = new LinkedHashMap<String, Summary>();
            // sales price adjustments already counted for the current account
            Set<SalesPriceAdjustment> salesPriceAdjustmentSet = new HashSet<>();

            // loop through every account and add up its total and tax to the respective
            // overall vars found above, check the items of every account for their
            // parent group, add the value of the component to that group
            for (Account account : this.accountsToCalculate) {
                // Tax comes from the account, but total and count come from its components in
                // addSale.
                tax = tax.add(account.getTax()); // add up the tax
                for (SalesLineItem lineItem : account.getItems()) {
                    for (SalesItem item : lineItem.getSalesItems()) {
                        for (SalesComponent comp : item.getComponentList()) {
                            // analyse the component for group, value and adjustments
                            analyseComponent(comp, salesPriceAdjustmentSet);
                        }
                    }
                    // loop for combo summary
                    if (combosAsDiscounts && lineItem instanceof SalesCombo) {
                        // add discount from combo price adjustment
                        Summary paSummary = ((SalesCombo) lineItem).getHelper().getPriceAdjustmentSummary();
                        // Combos with no adjustment are left out, so they add no empty discount
                        // rows.
                        if (!paSummary.getTotal().isZero()) {
                            addDiscount(paSummary);
                        }
                    }
                }
                // Cleared per account, so an adjustment shared by several components counts once
                // per account, not once per shift.
                salesPriceAdjustmentSet.clear();

                // indicate that a task has been completed
                emitProgress();
            }
        }

        /**
         * Analyses the component given for group, value of the component and
         * its price adjustments, and updates the summary totals accordingly.
         *
         * @param comp the component to analyse
         * @param salesPriceAdjustmentSet sales price adjustments already counted for the current account
         */
        private void analyseComponent(SalesComponent comp, Set<SalesPriceAdjustment> salesPriceAdjustmentSet) {
            // add the sale
            addSale(comp);
            // check for discounts and surcharges
            InventoryPriceAdjustment comboPriceAdjustment = null;
            // The combo's own adjustment is reported as one discount per combo line in
            // performTask. Its usages on the components are skipped here so it is not counted
            // twice.
            if (combosAsDiscounts && comp.getSalesItem().isComboItem()) {
                comboPriceAdjustment = comp.getSalesItem().getParentCombo().getHelper().getAppliedPriceAdjustment();
            }

            for (SalesPriceAdjustmentUsage usage : comp.getPriceAdjustmentUsages()) {
                // Only the first matching usage per component is skipped. Later matches of the
                // same adjustment fall through and are counted.
                if (comboPriceAdjustment != null && comboPriceAdjustment.equals(usage.getSalesPriceAdjustment().getInventoryPriceAdjustment())) {
                    // combo price adjustment is counted with the combo, skip it once
                    comboPriceAdjustment = null;
                } else {
                    // The total is added for every usage, but the count goes up only the first
                    // time this account meets the adjustment.
                    boolean salesAdjAlreadyPresent = salesPriceAdjustmentSet.contains(usage.getSalesPriceAdjustment());
                    if (!salesAdjAlreadyPresent) {
                        salesPriceAdjustmentSet.add(usage.getSalesPriceAdjustment());
                    }
                    if (usage.getSalesPriceAdjustment().getDirection().equals(PriceAdjustmentDirection.SURCHARGE)) {
                        addSurcharge(usage.getSalesPriceAdjustment(),
                                usage.getSavedTotalValue(), !salesAdjAlreadyPresent);
                    } else {
                        addDiscount(usage.getSalesPriceAdjustment().getLabel(), usage.getSavedTotalValue(),
                                !salesAdjAlreadyPresent);
                    }
                }
            }
        }

        /**
         * Adds the sale represented by the component given to a sales group
         * represented by MenuGroup for the item in the component.
         *
         * @param comp the SalesComponent to add
         */
        private void addSale(SalesComponent comp) {
            SalesItem item = comp.getSalesItem();
            InventoryItem invItem = comp.getInventoryItem();
            // Groups are keyed by menu group label, so groups sharing a label merge into one row.
            String groupName = invItem.getMenuGroup().getLabel();

            InventoryGroupSummary groupSummary = null;
            // check if the group exists already
            if (groups.containsKey(groupName)) {
                // if so, then add the new sale to this group, it now holds all the
                // related sales items
                groupSummary = groups.get(groupName);
            } else {
                // if item hasn't been added, then add a new group to the map and
                // put the sales summary for this first item added to the new group
                groupSummary = new InventoryGroupSummary(groupName);
                groups.put(groupName, groupSummary);
            }
            SalesQuantity qty = item.getQuantity();
            // The unit component price is scaled by the item quantity. For example, 4.50 with
            // quantity 2 adds 9.00 to the item, group and overall total.
            Price price = comp.getPrice().multiply(item.getQuantity());
            groupSummary.addItem(invItem.getLabel(), qty, price);

            // add to total count and price
            total = total.add(price);
            // Added once per component, so an item with three components adds its quantity to
            // count three times.
            count = count.add(qty);
        }

        /**
         * Adds a surcharge represented by a SalesPriceAdjustment to the summary.
         *
         * @param salesPriceAdjustment the surcharge to add
         * @param moneyGained the value of the surcharge
         * @param incCount whether to increment the surcharge count
         */
        private void addSurcharge(SalesPriceAdjustment salesPriceAdjustment, Price moneyGained, boolean incCount) {
            Summary summary = null;

            // Surcharges are keyed by their cut-down label, so variants of one surcharge share a
            // row.
            String newSurchargeName = extractSurchargeLabel(salesPriceAdjustment);

            // check if the surcharge exists
            if (surcharges.containsKey(newSurchargeName)) {
                // if exists so add the price adj to the list
                summary = surcharges.get(newSurchargeName);
            } else {
                // surcharge hasn't been addded yet so add new summary
                summary = new Summary(newSurchargeName);
                surcharges.put(newSurchargeName, summary);
            }
            // count each sales price adjustment only once per account
            if (incCount) {
                summary.addCount(SalesQuantity.ONE);
            }
            // Uses the same negation as addDiscount, so both maps hold values with the same sign
            // rule.
            summary.addTotal(moneyGained.multiply(-1));
        }

        /**
         * Returns the label under which the given surcharge is summarised.
         *
         * @param salesPriceAdjustment the surcharge
         */
        private String extractSurchargeLabel(SalesPriceAdjustment salesPriceAdjustment) {

            String newSurchargeLabel = salesPriceAdjustment.getLabel();
            String value = newSurchargeLabel;

            // Every CUSTOM surcharge goes into a single "CUSTOM" row whatever its own label says.
            if (PriceAdjustmentType.CUSTOM.equals(salesPriceAdjustment.getType())) {
                return "CUSTOM";
            }

            if (!StringUtils.isEmpty(value)) {
                // find the start of any " - " suffix
                int dashIndex = value.indexOf(" - ");
                // For example, "Weekend - 10%" becomes "Weekend". A label starting with " - "
                // becomes empty, and a label without the separator is kept whole.
                if (dashIndex != -1) {
                    // keep only the part of the label before the suffix
                    newSurchargeLabel = value.substring(0, dashIndex).trim();
                }
            }
            return newSurchargeLabel;
        }

        /**
         * Adds the given discount to the summary.
         *
         * @param discountName the name of the discount
         * @param moneyLost the value of the discount
         * @param incCount whether to increment the discount count
         */
        private void addDiscount(String discountName, Price moneyLost, boolean incCount) {
            Summary summary = null;

            // check if the discount exists
            if (discounts.containsKey(discountName)) {
                // if so, then add the price adj to the list
                summary = discounts.get(discountName);
            } else {
                // discount hasn't been added yet so add new summary
                summary = new Summary(discountName);
                discounts.put(discountName, summary);
            }

            // count each sales price adjustment only once per account
            if (incCount) {
                summary.addCount(SalesQuantity.ONE);
            }
            // Discounts from usages are negated here. Combo summaries added through
            // addDiscount(Summary) are not.
            summary.addTotal(moneyLost.multiply(-1));
        }

        /**
         * Adds a discount already represented by a Summary.
         *
         * @param summary
         */
        private void addDiscount(Summary summary) {

            // check if the discount exists
            if (!discounts.containsKey(summary.getName())) {
                // The given object is stored itself, not copied, so later combos with this name
                // add into it.
                discounts.put(summary.getName(), summary);
            } else {
                Summary existing = discounts.get(summary.getName());
                // Adds both total and count, so each combo line contributes the count carried by
                // its summary.
                existing.add(summary);
            }
        }
    }

    /**
     * Group row whose own count and total are the sums of its item rows.
     */
    public static class InventoryGroupSummary extends Summary {

        private Map<String, Summary> items;

        public InventoryGroupSummary(String name) {
            super(name);
            this.items = new LinkedHashMap<>();

        }

        /**
         * Items are keyed by label, so different inventory items with equal labels merge. The
         * group totals are updated along with the item row.
         */
        private void addItem(String item, SalesQuantity num, Price price) {
            Summary summary = null;
            if (items.containsKey(item)) {
                summary = items.get(item);
            } else {
                summary = new Summary(item);
                items.put(item, summary);
            }
            summary.addCount(num);
            summary.addTotal(price);

            // total up groups value
            addCount(num);
            addTotal(price);
        }

        public List<Summary> getItems() {
            return new ArrayList<Summary>(items.values());
        }
    }

    public static SalesSummary getSummary() {
        // Uses the shift currently set on the local terminal.
        return getSummary(Terminal.getLocalHost().getShift());
    }

    public static SalesSummary getSummary(Shift shift) {
        SalesSummary summary = new SalesSummary();
        summary.shift = shift;
        return summary;
    }

    public static class SalesSummaryExecutable extends Executable<SalesSummary> {

        private final SalesSummary summary;

        public SalesSummaryExecutable(SalesSummary sum) {
            summary = sum;
        }

        @Override
        public SalesSummary execute() {
            // Runs the calculation on the calling thread and returns the same, now filled,
            // summary.
            summary.getCalculateTask().run();
            return summary;
        }
    }
}
