package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.CustomerCategoryTrigger;
import melvefen.database.inventory.triggers.ItemsOrderedTypeTrigger;
import melvefen.database.inventory.triggers.LimitedPurchaseTrigger;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.services.sales.ItemGroupPriceLevelPolicy;

public class PriceAdjustmentHelper {

    private final ItemGroup itemGroup;

    public PriceAdjustmentHelper(final ItemGroup theItemGroup) {
        this.itemGroup = theItemGroup;
    }

    public SalesPriceAdjustment getPriceAdjustment(final InventoryPriceAdjustment adj) {
        for (SalesPriceAdjustment salesAdj : itemGroup.getPriceAdjustments()) {
            // Returns the first group adjustment built from the given inventory adjustment, or
            // null when none is.
            if (salesAdj.getInventoryPriceAdjustment().equals(adj)) {
                return salesAdj;
            }
        }
        return null;
    }

    public ItemGroupPriceLevelPolicy getPriceLevelPolicy() {
        // A new policy is built on each call, so it always reflects the group's current state.
        return new ItemGroupPriceLevelPolicy(itemGroup);
    }

    /**
     * Tries to add the automatic TriggeredPriceAdjustments that use any of the passed AbstractTriggers. Inactive
     * automatic adjustments are removed first, then matching active ones not yet on the group are added.
     */
    public void addTriggeredPriceAdjustmentbyTrigger(final Collection<AbstractTrigger> triggers, final EventContext context) {
        // Determine if there are any matching TriggeredPriceAdjustments.
        final List<TriggeredPriceAdjustment> potentialAdjustments = new ArrayList<TriggeredPriceAdjustment>();
        // An automatic adjustment with more than one trigger in the passed collection is added
        // once per match, so this list can hold the same adjustment several times.
        for (final TriggeredPriceAdjustment nextAdjustment : PriceAdjustmentManager.getInstance().getAutomaticAdjustments()) {
            for (final AbstractTrigger nextTrigger : nextAdjustment.getTriggers()) {
                if (triggers.contains(nextTrigger)) {
                    potentialAdjustments.add(nextAdjustment);
                }
            }
        }

        // If there are matching adjustments, attempt to add them.
        if (!potentialAdjustments.isEmpty()) {
            // Inactive adjustments are removed before adding because addActiveAdjustments skips
            // any type already on the group; a stale inactive entry of the same type would
            // otherwise block its active replacement.
            removeInactiveAdjustments(context);
            addActiveAdjustments(context, potentialAdjustments);
        }
    }

    public void removeInactiveAdjustments(final EventContext context) {
        final Set<SalesPriceAdjustment> adjustmentsToRemove = new HashSet<SalesPriceAdjustment>();
        for (final SalesPriceAdjustment adj : itemGroup.getPriceAdjustments()) {
            if (adj.getInventoryPriceAdjustment() instanceof TriggeredPriceAdjustment) {
                final TriggeredPriceAdjustment trigAdj = (TriggeredPriceAdjustment) adj.getInventoryPriceAdjustment();
                if (trigAdj.isAutomatic() && !trigAdj.isActive(new TriggerActivationContext(context, itemGroup))) {
                    adjustmentsToRemove.add(adj);
                }
            }
        }

        // Remove the triggered adjustments from the order.
        removePriceAdjustments(adjustmentsToRemove, context);
        adjustmentsToRemove.clear();
    }

    public void addActiveAdjustments(final EventContext context, final List<TriggeredPriceAdjustment> autoAdjustments) {
        for (final TriggeredPriceAdjustment adj : autoAdjustments) {
            if (adj.isActive(new TriggerActivationContext(context, itemGroup))) {
                boolean found = false;
                for (final SalesPriceAdjustment existingAdj : itemGroup.getPriceAdjustments()) {
                    // Matching is by adjustment type, not identity, so any existing adjustment of
                    // the same type blocks the add, whether automatic or not.
                    if (existingAdj.getInventoryPriceAdjustment().getType().equals(adj.getType())) {
                        found = true;
                    }
                }
                if (!found) {
                    adj.createSalesPriceAdjustment(itemGroup, context);
                }
            }
        }
    }

    public void removePriceAdjustments(final Collection salesPriceAdjs, final EventContext context) {
        for (final Iterator it = salesPriceAdjs.iterator(); it.hasNext();) {
            itemGroup.removeAdjustment((SalesPriceAdjustment) it.next(), context);
        }

        // Usages are recalculated once after all removals, even when the collection was empty.
        calcSalesPriceAdjustmentUsages();
    }

    public void calcSalesPriceAdjustmentUsages() {
        new PriceAdjustmentCalculator(itemGroup).calcSalesPriceAdjustmentUsages();
    }

    public void checkItemsOrderedTriggerAdjustments() {
        // Runs only when the group has a user; otherwise only a warning is logged and nothing
        // changes.
        if (itemGroup.getUser() != null) {
            final Collection<AbstractTrigger> itemAddedTriggers = AbstractTrigger.getTriggersByType(AbstractTrigger.Types.ITEMS_ORDERED_TRIGGER);
            final List<TriggeredPriceAdjustment> potentialAdjustments = new ArrayList<TriggeredPriceAdjustment>();
            for (final TriggeredPriceAdjustment nextAdjustment : PriceAdjustmentManager.getInstance().getAutomaticAdjustments()) {
                for (final AbstractTrigger nextTrigger : nextAdjustment.getTriggers()) {
                    if (itemAddedTriggers.contains(nextTrigger)) {
                        potentialAdjustments.add(nextAdjustment);
                    }
                }
            }

            final EventContext context = itemGroup.getEventContext();

            //Add available adjustments
            if (!potentialAdjustments.isEmpty()) {
                removeInactiveAdjustments(context);
                addActiveAdjustments(context, potentialAdjustments);
            }

            //Retro turn on ItemsOrderedTypeTrigger
            if (SystemProperty.getInstance().isRetroCustPriceUpdates()) {
                final List<PriceLevel> priceLevels = PriceLevel.getWithTriggerType(ItemsOrderedTypeTrigger.class);
                // Customer-category and limited-purchase price levels are considered only when a
                // customer is set on the group.
                if (itemGroup.getCustomer() != null) {
                    priceLevels.addAll(PriceLevel.getWithTriggerType(CustomerCategoryTrigger.class));
                    priceLevels.addAll(PriceLevel.getWithTriggerType(LimitedPurchaseTrigger.class));
                }
                // The set drops a price level found under more than one trigger type.
                useHighestActivePriceLevel(new HashSet<PriceLevel>(priceLevels), false, context, "Updating to customer price levels");
            }
        } else {
            MelveFen.LOG.warn("Cannot check ItemsOrderedTypeTrigger adjustments without a user. Cannot create EventContext.");
        }
    }

    public Set<PriceLevel> getPossiblePriceLevels(boolean onlyActive, final EventContext context) {
        return getPriceLevelPolicy().getPossiblePriceLevels(onlyActive, context);
    }

    public List<SalesItem> usePriceLevel(final PriceLevel toUse, final boolean ignoreSequence, final EventContext context) {
        return getPriceLevelPolicy().usePriceLevel(toUse, ignoreSequence, context);
    }

    public List<SalesItem> useCheapestPriceLevel(final boolean increasePrices, final EventContext context) {
        return getPriceLevelPolicy().useCheapestPriceLevel(increasePrices, context);
    }

    public List<SalesItem> useHighestActivePriceLevel(final Set priceLevels, final boolean ignoreSequence, final EventContext context, final String reason) {
        return getPriceLevelPolicy().useHighestActivePriceLevel(priceLevels, ignoreSequence, context, reason);
    }

    /**
     * Use this method to trigger an application of automatic price adjustments. Inactive automatic adjustments are
     * removed from the order/tab and active ones of the passed types that are not yet applied are added. Online
     * orders are left unchanged.
     *
     * @param applicableAdjustments
     *            optional parameter. Defaults to all (meaning, apply all active triggered adjustments) if none supplied
     */
    public void applyAutomaticAdjustment(final EventContext context, final List<Class<? extends TriggeredPriceAdjustment>> applicableAdjustments) {

        // An order counts as online when it is an online-type Account, or a TableAccount with a
        // non-empty source; such orders keep their adjustments untouched.
        boolean isOnline = (itemGroup instanceof Account) && AccountType.isOnline((Account) itemGroup);
        if (itemGroup instanceof TableAccount) {
            isOnline = isOnline || !StringUtils.isEmpty(((TableAccount) itemGroup).getSource());
        }

        if (!isOnline) {
            List<TriggeredPriceAdjustment> autoAdjustments = PriceAdjustmentManager.getInstance().getAutomaticAdjustments();
            // A null or empty list means every automatic adjustment is a candidate.
            if (applicableAdjustments != null && !applicableAdjustments.isEmpty()) {
                final List<TriggeredPriceAdjustment> filteredAdjustments = new ArrayList<TriggeredPriceAdjustment>();
                for (final TriggeredPriceAdjustment nextAdj : autoAdjustments) {
                    // Class equality is exact, so a subclass of a listed class is not selected.
                    if (applicableAdjustments.contains(nextAdj.getClass())) {
                        filteredAdjustments.add(nextAdj);
                    }
                }
                autoAdjustments = filteredAdjustments;
            }

            // Removal always covers every automatic adjustment on the group, even when the add
            // step is filtered to the requested classes.
            removeInactiveAdjustments(context);
            addActiveAdjustments(context, autoAdjustments);
        }
    }

    /**
     * True when a group adjustment is not persistent, when the group has any adjustment and some
     * item is unprinted, or when any item adjustment is not persistent.
     */
    public boolean isUnprintedAdjustment() {
        final List<SalesPriceAdjustment> priceAdjForGroup = itemGroup.getPriceAdjustments();
        // If any adjustments to ItemGroup is unprinted
        for (SalesPriceAdjustment nextAdj : priceAdjForGroup) {
            if (!nextAdj.isPersistent()) {
                return true;
            }
        }
        // If order has adjustments check for unprinted items
        if (priceAdjForGroup.size() > 0) {
            for (SalesLineItem nextItem : itemGroup.getItems()) {
                if (!nextItem.isPrinted()) {
                    return true;
                }
            }
        }
        // If any adjustments to ItemGroup items are unprinted
        for (SalesPriceAdjustment nextAdj : getItemPriceAdjustments()) {
            if (!nextAdj.isPersistent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a Collection of {@link SalesPriceAdjustment} that apply to any of the {@link SalesLineItem}s in this {@link ItemGroup}.
     */
    public Collection<SalesPriceAdjustment> getItemPriceAdjustments() {
        final List<SalesLineItem> salesItems = itemGroup.getItems();

        // Keeps first-seen order and lists an adjustment shared by several items only once.
        final Set<SalesPriceAdjustment> itemAdjs = new LinkedHashSet<SalesPriceAdjustment>(salesItems.size());
        for (final SalesLineItem item : salesItems) {
            for (final SalesPriceAdjustment adj : item.getPriceAdjustments()) {
                itemAdjs.add(adj);
            }
        }
        return itemAdjs;
    }

    /**
     * Use this method to apply only the automatic adjustments of a single type.
     *
     * @param toApply
     *            the adjustment type to pass to the applyAutomaticAdjustment method
     */
    public void applySingleAutomaticAdjustment(final EventContext context, final Class<? extends TriggeredPriceAdjustment> toApply) {
        final List<Class<? extends TriggeredPriceAdjustment>> autoAdjustments = new ArrayList<Class<? extends TriggeredPriceAdjustment>>();
        autoAdjustments.add(toApply);
        applyAutomaticAdjustment(context, autoAdjustments);
    }

    /**
     *
     * Determines whether a PriceAdjustemnt applies to a specific SalesItem.
     * @param priceAdj
     * @return true if it applies, false otherwise
     */
    public boolean isPriceAdjApplicable(SalesPriceAdjustment priceAdj, SalesItem item) {
        //when sycned from hh_order include all adjustments
        final ExperimentalFeature feature = ExperimentalFeature.find("HH Order Always Apply Adjustment");
        // When this feature is on, orders from the named source take every adjustment before any
        // type or customer rule is checked.
        if (feature != null && feature.getBooleanValue(false)) {
            final String SOURCE = "MelveFen Online";
            if (SOURCE.equals(itemGroup.getAccount().getSource())) {
                return true;
            }
        }
        // Final and final-payment adjustments apply to every item regardless of customer
        // assignment.
        if (PriceAdjustmentType.FINAL.equals(priceAdj.getType()) || PriceAdjustmentType.FINAL_PAYMENT.equals(priceAdj.getType())) {
            return true;
        } else {
            if (itemGroup.getAccount() instanceof TableAccount) {
                // Without per-seat customer assignment every adjustment applies to every item on a
                // table account.
                if (!SystemProperty.getInstance().isCustomerAssignmentPerSeat()) {
                    return true;
                } else {
                    if (priceAdj.getCustomer() != null) {
                        //at order level and no customer assignment so would apply
                        return (item.getCustomer() == null) && priceAdj.getCustomer().equals(itemGroup.getCustomer())
                                //at item level assigned with a customer
                                || priceAdj.getCustomer().equals(item.getCustomer());
                    } else {
                        //no customer assignment so apply regardless of customer allocation
                        return true;
                    }
                }
            } else {
                // Non-table accounts apply every adjustment to every item.
                return true;
            }
        }
    }


    public List<SalesPriceAdjustment> getDiscounts() {
        return PriceAdjustmentManager.getInstance().getMatching(itemGroup.getPriceAdjustments(), PriceAdjustmentDirection.DISCOUNT);
    }

    /**
     *
     * @param includePriceLevelAdj if true, include item-level Price Level discounts
     */
    public boolean isAnyItemDiscounted(final boolean includePriceLevelAdj) {
        for (final SalesLineItem item : itemGroup.getItems()) {
            if (item.isDiscounted()) {
                if (includePriceLevelAdj) {
                    return true;
                } else {
                    // When price-level discounts are excluded, an item counts only if it has at
                    // least one discount of another type.
                    for (SalesPriceAdjustment salesAdj : item.getDiscounts()) {
                        if (!PriceAdjustmentType.PRICE_LEVEL.equals(salesAdj.getType())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isDiscounted() {
        return !getDiscounts().isEmpty();
    }

    /**
     * Gets the total value of any discounts that are applied to the itemgroup. Includes only group discounts.
     *
     * @return the total value. Guaranteed not-null.
     */
    public Price getDiscountTotal() {
        Price total = Price.ZERO_DOLLAR;
        for (final SalesPriceAdjustment discount : getDiscounts()) {
            // Values are summed as stored, with no sign change.
            total = total.add(discount.getValue());
        }
        return new Price(total, 0.01);
    }


    /**
     * Total value of any discounts that are applied to the itemgroup including items.
     *
     * @return the total value. Guaranteed not-null.
     */
    public Price getDiscountIncludingItems() {
        final Price accountDiscount = getDiscountTotal();
        final Price itemDiscount = PriceAdjustmentManager.getInstance().getUsageValueForItems(itemGroup.getItems(), false);
        // The combined sum is negated, e.g. a group total of -5.00 and an item total of -3.00 give
        // 8.00.
        return accountDiscount.add(itemDiscount).negate();
    }

    /**
     * Gets all of the discounts as a String. If there are no discounts, null gets returned.
     *
     * @return the string. Can be null.
     */
    public String stringifyDiscounts() {

        if (!isDiscounted()) {
            return null;
        }

        final StringBuilder buffer = new StringBuilder();
        for (final SalesPriceAdjustment discount : getDiscounts()) {
            buffer.append(discount.getLabel());
            if (discount.getUnit().equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)) {
                // Only percentage discounts show a value, negated for display.
                buffer.append(" ").append(discount.getValue().negate());
            }
            buffer.append(", ");
        }

        final String discountsStr = buffer.toString();
        // Drops the trailing ", "; the isDiscounted check guarantees at least one entry, so the
        // length is at least 2.
        return discountsStr.substring(0, discountsStr.length() - 2);
    }

    /**
     * Gets the number of discounts and their total as a String. If there are no discounts, null gets returned.
     *
     * @return the string. Can be null.
     */
    public String stringifyDiscountSummary() {

        if (!isDiscounted()) {
            return null;
        }

        final StringBuilder buffer = new StringBuilder();
        buffer.append(getDiscounts().size());
        buffer.append(" Discount");
        // One discount reads "1 Discount, -" followed by the total; two or more use "Discounts".
        if (getDiscounts().size() > 1) {
            buffer.append("s, -");
        } else {
            buffer.append(", -");
        }
        return buffer.append(getDiscountTotal()).toString();
    }

    /**
     * Gets all of the item level discount summary.
     *
     * @return the string containing item discount quantity and total discount value
     *
     * Eg: "5 discounted items - $10.00"
     */
    public String stringfyItemDiscountsSummary() {
        SalesQuantity numDiscountedItems = SalesQuantity.ZERO;
        final Set<SalesPriceAdjustment> discounts = new HashSet<SalesPriceAdjustment>();
        for (final SalesLineItem item : itemGroup.getItems()) {
            if (item.isDiscounted()) {
                final List<SalesPriceAdjustment> allAdj = item.getDiscounts();
                // Price-level-unit discounts are removed, so an item counts only when some other
                // discount remains.
                final List<SalesPriceAdjustment> priceAdj = PriceAdjustmentManager.getInstance().getMatching(item.getDiscounts(), PriceAdjustmentUnit.PRICE_LEVEL_UNIT);
                allAdj.removeAll(priceAdj);
                if (!allAdj.isEmpty()) {
                    discounts.addAll(priceAdj);
                    // Counts item quantity, not lines, e.g. a line of 3 adds 3.
                    numDiscountedItems = numDiscountedItems.add(item.getQuantity());
                }
            }
        }

        // The total covers all items, including those not counted above.
        final Price totalDiscount = PriceAdjustmentManager.getInstance().getUsageValueForItems(itemGroup.getItems(), false);
        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(numDiscountedItems).append(" discounted item");
        // Singular only when the quantity equals exactly 1.
        sBuilder.append(numDiscountedItems.equals(1L) ? " - " : "s - ").append(totalDiscount);
        return sBuilder.toString();
    }

    public List<SalesPriceAdjustment> getSurcharges() {
        return PriceAdjustmentManager.getInstance().getMatching(itemGroup.getPriceAdjustments(), PriceAdjustmentDirection.SURCHARGE);
    }

    public boolean isSurcharged() {
        return !getSurcharges().isEmpty();
    }

    /**
     * Gets all of the surcharges as a String. If there are no surcharges, null gets returned.
     *
     * @return the string. Can be null.
     */
    public String stringifySurcharges() {

        if (!isSurcharged()) {
            return null;
        }

        final StringBuffer buffer = new StringBuffer();
        for (final SalesPriceAdjustment surcharge : getSurcharges()) {
            buffer.append(surcharge.getLabel());
            if (surcharge.getUnit().equals(PriceAdjustmentUnit.PERCENTAGE_UNIT)) {
                buffer.append(" " + surcharge.getValue().abs());
            }
            buffer.append(", ");
        }

        final String surchargesStr = buffer.toString();
        return surchargesStr.substring(0, surchargesStr.length() - 2);
    }

    /**
     * Gets the number of surcharges and their total as a String. If there are no surcharges, null gets returned.
     *
     * @return the string. Can be null.
     */
    public String stringifySurchargeSummary() {

        if (!isSurcharged()) {
            return null;
        }

        final StringBuilder buffer = new StringBuilder();
        final int surchargesCount = getSurcharges().size();
        final Price surchargeTotal = getSurchargeTotal();

        // The count prefix is written only when the total is non-zero; otherwise just the total is
        // returned.
        if (surchargesCount > 0 && surchargeTotal != null && !surchargeTotal.equals(Price.ZERO_DOLLAR)) {
            buffer.append(surchargesCount);
            buffer.append(" Surcharge");
            if (surchargesCount > 1) {
                buffer.append("s, ");
            } else {
                buffer.append(", ");
            }
        }
        return buffer.append(surchargeTotal).toString();
    }

    /**
     * Gets the total value of any surcharges that are applied to the itemgroup. Includes only group surcharges.
     *
     * @return the total value. Guaranteed not-null.
     */
    public Price getSurchargeTotal() {
        Price total = new Price(0.0, 0.00001);
        for (final SalesPriceAdjustment surcharge : getSurcharges()) {
            total = total.add(surcharge.getValue());
        }

        // The absolute value makes the result non-negative whatever sign the stored values carry.
        final Price value = total.abs();
        return value;
    }

    /**
     * Will fetch price level adjustment details if present, for surcharges or discounts
     *
     * @return a Map containing the price level name and adjustment total, or null if there is none
     */
    public Map<String, Price> getPriceLevelAdjustmentTotal(final boolean isSurcharge) {

        final Map<String, Price> priceLevelSurchargeMap = new HashMap<String, Price>();
        final List<SalesLineItem> salesItems = itemGroup.getItems();
        Price runningTotal = new Price(Price.ZERO_DOLLAR, 0.01);
        String priceLevelName = null;
        for (final SalesLineItem salesLineItem : salesItems) {
            List<SalesPriceAdjustment> salesPriceAdjustments = null;
            if (isSurcharge) {
                salesPriceAdjustments = salesLineItem.getSurcharges();
            } else {
                salesPriceAdjustments = salesLineItem.getDiscounts();
            }

            // Items returning no list are skipped.
            if (salesPriceAdjustments == null) {
                continue;
            }
            for (final SalesPriceAdjustment adj : salesPriceAdjustments) {
                if (adj.getType() instanceof PriceAdjustmentType.PriceLevelAdjustmentType) {
                    // The label of the last price-level adjustment seen wins, while the values of
                    // all of them are summed into that one entry, e.g. -1.50 and -2.00 give 3.50
                    // under the second label.
                    priceLevelName = adj.getLabel();
                    runningTotal = runningTotal.add(adj.getValue());
                }
            }
        }

        // Returns null, not an empty map, when no price-level adjustment exists; callers test for
        // null.
        if (priceLevelName != null) {
            priceLevelSurchargeMap.put(priceLevelName, runningTotal.abs());
            return priceLevelSurchargeMap;
        }
        return null;
    }

    public boolean hasPriceLevelSurcharge() {
        final Map<String, Price> map = getPriceLevelAdjustmentTotal(true);
        return map != null;
    }

    public String getPriceLevelSurchargeAsString() {
        final Map<String, Price> priceLevelSurchargeMap = getPriceLevelAdjustmentTotal(true);
        String toReturn = "";
        if (priceLevelSurchargeMap != null) {
            final Object[] keyArray = priceLevelSurchargeMap.keySet().toArray();
            // The map holds at most one entry, so the first key is the only one.
            toReturn = keyArray[0].toString().concat(":");
            toReturn = toReturn.concat(priceLevelSurchargeMap.get(keyArray[0]).toString());
        }
        return toReturn;
    }

    public boolean hasPriceLevelDiscount() {
        final Map<String, Price> map = getPriceLevelAdjustmentTotal(false);
        return map != null;
    }

    public String getPriceLevelDiscountAsString() {
        final Map<String, Price> priceLevelDiscountMap = getPriceLevelAdjustmentTotal(false);
        String toReturn = "";
        if (priceLevelDiscountMap != null) {
            final Object[] keyArray = priceLevelDiscountMap.keySet().toArray();
            toReturn = keyArray[0].toString().concat(":");
            // The stored total is already absolute, so negating it shows the discount as a
            // negative value.
            toReturn = toReturn.concat(priceLevelDiscountMap.get(keyArray[0]).negate().toString());
        }
        return toReturn;
    }
}
