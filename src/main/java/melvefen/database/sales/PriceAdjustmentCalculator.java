/*
 * Spreads the sales price adjustments of one item group, and of each item in it, over the group's
 * sales components as per-unit usage values. The constructor caches the group's items, their
 * components and the group adjustments once, and every later step reads those caches.
 * calcSalesPriceAdjustmentUsages is the entry point. It zeroes all usages, runs each item's own
 * chain (price level, flat, dollar, percentage, final) and then the group's dollar, percentage and
 * final adjustments, passing a running total from stage to stage. Last, it drops usages whose
 * adjustment belongs to neither the group nor the item. A rounding remainder left by a group
 * dollar adjustment is pushed onto one component, splitting one unit off an item when no component
 * can take it.
 */
package melvefen.database.sales;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FlatPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PercentagePriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PriceLevelSalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class PriceAdjustmentCalculator {

    /**
     * Zero price built with a 1e-07 second argument. Sums start from it, reset usages are set to
     * it, and equals checks against it detect zero totals.
     */
    private static final Price ZERO = new Price(0.0, 1e-07);

    /**
     * Group being calculated; its items, adjustments, applicability helper, lock state, label and
     * user are all read from here.
     */
    private final ItemGroup itemGroup;

    /**
     * Every SalesItem of every line item, flattened in group order by cacheSalesItems; stage loops
     * walk this list, so its order decides which item is "last" in the remainder logic.
     */
    private List<SalesItem> items = new ArrayList();

    /**
     * Every component of every cached item, used by the reset and by the group percentage stage.
     */
    private List<SalesComponent> components = new ArrayList();

    /**
     * Copy of the group's adjustments taken at construction, kept in a set so a repeated
     * adjustment is calculated once; every group-level stage filters this copy by unit.
     */
    private Collection<SalesPriceAdjustment> itemGroupPriceAdjustments;

    /**
     * Per item, a list copy of the item's own adjustments taken at construction.
     */
    private Map<SalesItem, List<SalesPriceAdjustment>> salesItemsPriceAdjustments = new HashMap();

    /**
     * Per item, its component list as it stood at construction; items created later, such as by a
     * split, have no entry here and lookups for them return null.
     */
    private Map<SalesItem, List<SalesComponent>> salesItemsComponents = new HashMap();

    /**
     * The caches are filled before the adjustment copy is taken; fields declared with initialisers
     * already exist when cacheSalesItems adds to them.
     */
    public PriceAdjustmentCalculator(ItemGroup itemGpToPriceAdj) {
        this.itemGroup = itemGpToPriceAdj;
        cacheSalesItems();
        this.itemGroupPriceAdjustments = new HashSet(itemGroup.getPriceAdjustments());
    }

    /**
     * The warning does not stop the calculation on an unlocked group. The order of stages matters.
     * The reset must come first, because later stages subtract getPriceAdjustmentUsageUnitTotal
     * and would otherwise count stale values. Item-level usages must exist before the group
     * stages, which start from the sum of item-level prices.
     */
    void calcSalesPriceAdjustmentUsages() {
        if (!this.itemGroup.isLocked()) {
            MelveFen.LOG.warn("Calculating price adjustments on an unlocked item group.");
        }

        // re-initialise the value of the price adjustments..
        resetPriceAdjustmentUsages();

        // Sum of each item's item-level price after its own adjustments, e.g. items at 10.00 and
        // 5.00 give 15.00 as the base for group dollar adjustments.
        Price runningTotal = calcSalesItemPriceAdjustmentUsages();
        runningTotal = calcDollarAdjustmentUsages(runningTotal);
        // The percentage base is each component's unadjusted total less the usages already set, so
        // dollar usages from the previous line shrink what the percentage is taken of.
        runningTotal = calcPercentagePriceAdjustmentUsages(runningTotal);
        // This must be the last adjustment to calculate
        runningTotal = calcFinalPriceAdjustmentUsages(runningTotal);

        // Remove price adjustment usages that no longer apply to an item, e.g. after the items were re-ordered
        removeOrphanedPriceAdjUsages();
    }

    /**
     * Builds the set of group adjustments once, then for each component removes usages whose
     * adjustment is in neither that set nor the owning item's adjustments. In ex-tax mode, tax is
     * recalculated on every component whether or not anything was removed.
     */
    private void removeOrphanedPriceAdjUsages() {
        boolean isExTax = SystemProperty.getInstance().isExTax();
        Set<SalesPriceAdjustment> adjustments = new HashSet();
        adjustments.addAll(itemGroup.getPriceAdjustments());

        // Remove usages whose adjustment belongs neither to the item group nor to the item
        for (SalesLineItem lineItem : itemGroup.getItems()) {
            for (SalesItem item : lineItem.getSalesItems()) {
                Set<SalesPriceAdjustment> itemAdj = new HashSet();
                itemAdj.addAll(item.getPriceAdjustments());

                for (SalesComponent comp : item.getComponentList()) {
                    // Removals are gathered first and applied after the inner loop, so the usage
                    // collection is not changed while it is being iterated.
                    Set<SalesPriceAdjustmentUsage> removeSet = new HashSet();
                    for (SalesPriceAdjustmentUsage usage : comp.getPriceAdjustmentUsages()) {
                        if (!adjustments.contains(usage.getSalesPriceAdjustment()) && !itemAdj.contains(usage.getSalesPriceAdjustment())) {
                            removeSet.add(usage);
                        }
                    }
                    for (SalesPriceAdjustmentUsage usage : removeSet) {
                        comp.removePriceAdjustmentUsage(usage);
                    }
                    if (isExTax) {
                        comp.recalculateTax();
                    }
                }
            }
        }
    }

    /**
     * Runs the static per-item chain for each cached item, then adds its resulting item-level
     * price to the total handed to the group dollar stage.
     */
    private Price calcSalesItemPriceAdjustmentUsages() {
        //For each sales component (i.e. each item, and each item within a combo)
        Price totalBeforeItemGroupAdjs = ZERO;
        for (SalesItem item : items) {
            calcPriceAdjustmentUsages(item);
            totalBeforeItemGroupAdjs = totalBeforeItemGroupAdjs.add(item.getItemLevelPrice());
        }
        return totalBeforeItemGroupAdjs;
    }

    /**
     * Group dollar adjustments use the ratio-based spread, which leaves a rounding remainder that
     * is then distributed separately.
     */
    private Price calcDollarAdjustmentUsages(Price totalBeforeItemGroupAdjs) {
        return calculateDollarBasedItemGroupAdjustment(totalBeforeItemGroupAdjs, PriceAdjustmentUnit.DOLLAR_UNIT);
    }

    /**
     * Final-unit group adjustments use the remainder-to-last-item spread, so no separate
     * difference step is needed.
     */
    private Price calcFinalPriceAdjustmentUsages(Price runningTotal) {

        return calculateDollarBasedItemGroupAdjustmentNew(runningTotal, PriceAdjustmentUnit.FINAL_UNIT);
    }

    /**
     * For each adjustment of the given unit, the amount is calcValue of the running total. Each
     * applicable item receives a share through applyDollarPriceAdjustment. Item ratios use the
     * original total passed in, not the shrinking running total. difference is calculated minus
     * applied and changes only when an item applies. If no item applies it stays ZERO and nothing
     * is distributed.
     */
    private Price calculateDollarBasedItemGroupAdjustment(Price totalBeforeItemGroupAdjs, PriceAdjustmentUnit unit) {
        Price runningTotal = totalBeforeItemGroupAdjs;

        List<SalesPriceAdjustment> dollarAdjustments = PriceAdjustmentManager.getInstance().getMatching(
                this.itemGroupPriceAdjustments, unit);
        for (SalesPriceAdjustment dollarAdj : dollarAdjustments) {
            Price actualAdjustment = ZERO;
            Price difference = ZERO;

            Price calculatedAmount = new Price(dollarAdj.calcValue(runningTotal), 0.01);
            for (SalesItem item : items) {
                if (this.itemGroup.getPriceAdjHelper().isPriceAdjApplicable(dollarAdj, item)) {
                    // Example: 10.00 over three applicable single-unit items of 5.00 each (total
                    // 15.00, one component each) gives usages of 3.3333 each at four places,
                    // 9.9999 in all, leaving 0.0001 as the difference.
                    actualAdjustment = actualAdjustment.add(applyDollarPriceAdjustment(item, totalBeforeItemGroupAdjs, dollarAdj, calculatedAmount));
                    difference = calculatedAmount.subtract(actualAdjustment);
                }
            }
            // The running total falls by what the usages actually add up to, then by whatever part
            // of the remainder distributeAdjustmentDifference reports it placed, which is ZERO
            // when no component took it.
            runningTotal = runningTotal.subtract(actualAdjustment);
            if (difference != null && !difference.equals(ZERO)) {
                Price distributedDifference = distributeAdjustmentDifference(difference, dollarAdj);
                runningTotal = runningTotal.subtract(distributedDifference);
            }
        }
        return runningTotal;
    }

    /**
     * Applicable items are collected first so the last one is known. Each non-last item gets
     * adjustmentTotal times its price over the current running total, rounded to cents. The
     * running total drops after every item, so later proportions are taken against a smaller
     * total. The last item takes whatever remains, so the applied cents add up to adjustmentTotal.
     */
    private Price calculateDollarBasedItemGroupAdjustmentNew(Price totalBeforeItemGroupAdjs, PriceAdjustmentUnit unit) {
        Price runningTotal = totalBeforeItemGroupAdjs;
        // Get a list of the dollar discounts to apply specifically. 
        List<SalesPriceAdjustment> dollarAdjustments = PriceAdjustmentManager.getInstance().getMatching(
                this.itemGroupPriceAdjustments, unit);
        for (SalesPriceAdjustment dollarAdj : dollarAdjustments) {
            List<SalesItem> applicableItems = new ArrayList<SalesItem>();
            for (SalesItem item : items) {
                if (this.itemGroup.getPriceAdjHelper().isPriceAdjApplicable(dollarAdj, item)) {
                    applicableItems.add(item);
                }
            }

            // Adjustment amount is taken on the total left after the dollar and percentage stages
            // and fixed at two places, HALF_EVEN.
            BigDecimal adjustmentTotal = dollarAdj.calcValue(runningTotal).toBigDecimal().setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal appliedAdjustment = BigDecimal.ZERO;
            for (int i = 0; i < applicableItems.size(); i++) {
                // Remaining is recomputed each pass from what has really been applied, not from
                // the planned shares.
                BigDecimal remainingAdjustment = adjustmentTotal.subtract(appliedAdjustment).setScale(2, RoundingMode.HALF_EVEN);
                // If there remaining adjustment is zero (or less than HALF_EVEN...) then we exit as we have reached our exit state
                if (remainingAdjustment.equals(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_EVEN))) {
                    break;
                }

                SalesItem item = applicableItems.get(i);
                BigDecimal toApply;

                // Example with two-place prices: total 30.00, adjustment 10.00, items 10.00 and
                // 20.00. The first gets 10.00/30.00, which divides at the dividend's scale to
                // 0.33, so 3.30. The running total becomes 26.70, and the last item takes the
                // remaining 6.70, for 10.00 in all.
                if (i == applicableItems.size() - 1) {
                    // This is the last item we're ever going to process, so apply all that is remaining
                    toApply = remainingAdjustment;
                } else {
                    // The amount of the adjustment to apply in $ = (dollar adjustment/total price) * item $ price
                    BigDecimal itemProportion = item.getPrice().toBigDecimal()
                            .divide(runningTotal.toBigDecimal(), RoundingMode.HALF_EVEN);
                    toApply = adjustmentTotal.multiply(itemProportion)
                            .setScale(2, RoundingMode.HALF_EVEN);
                    // If the planned share would make the remainder change sign or reach zero,
                    // signum no longer matches adjustmentTotal's, so the share is cut to exactly
                    // the remainder; this works the same for positive and negative adjustments.
                    if (adjustmentTotal.subtract(appliedAdjustment.add(toApply)).setScale(2, RoundingMode.HALF_EVEN).signum() != adjustmentTotal.signum()) {
                        // Whoops, we're trying to adjust more the remaining adjustment, so we adjust no more than
                        // the remaining adjustment.
                        toApply = remainingAdjustment;
                    }
                }

                // The component split receives the current running total, and the amount it
                // reports is what advances the running total and the applied sum.
                BigDecimal appliedItemAmount = applyDollarPriceAdjustmentNew(item, runningTotal.toBigDecimal(), dollarAdj, toApply);
                runningTotal = runningTotal.subtract(new Price(appliedItemAmount, 0.01));
                appliedAdjustment = appliedAdjustment.add(appliedItemAmount).setScale(2, RoundingMode.HALF_EVEN);
            }
        }

        return new Price(runningTotal, 0.01);
    }

    /**
     * Each component's unit usage is adjValue × (item-level price ÷ group total) × (component
     * item-level price ÷ item-level price per unit) ÷ quantity, rounded HALF_UP to four places. A
     * zero denominator makes that ratio 0, so the usage is 0. The returned value is the sum of
     * unit usage × quantity over the components.
     */
    private Price applyDollarPriceAdjustment(SalesItem currentItem, Price totalBeforeItemGroupAdjs, SalesPriceAdjustment dollarAdj, Price adjValue) {
        Price itemPrice = currentItem.getItemLevelPrice();
        //If itemPrice had added the price of the component adds then the calculation would apply the dollar adjustment to the price adds which is not desirable
        Price itemPricePerUnit = currentItem.getItemLevelPricePerItem();
        Price actualAdjustment = ZERO;
        for (SalesComponent currentComponent : salesItemsComponents.get(currentItem)) {
            double compRatio = 0;
            if (!itemPricePerUnit.isZero()) {
                compRatio = currentComponent.getItemLevelPrice().divide(itemPricePerUnit).doubleValue();
            }
            double itemRatio = 0;
            if (!totalBeforeItemGroupAdjs.isZero()) {
                itemRatio = itemPrice.divide(totalBeforeItemGroupAdjs).doubleValue();
            }

            BigDecimal usageValueBD = BigDecimal.ZERO;
            if (currentItem.getQuantity().notEquals(0)) {//ensure not market priced item!
                // Example: group total 20.00, adjValue 4.00, item quantity 1 at 10.00 with
                // components 6.00 and 4.00 gives itemRatio 0.5, compRatios 0.6 and 0.4, so usages
                // 1.2000 and 0.8000, 2.00 returned.
                usageValueBD = usageValueBD.add((adjValue.toBigDecimal().multiply(new BigDecimal(itemRatio)).multiply(new BigDecimal(compRatio))).divide(currentItem.getQuantity().getValue(), 4, RoundingMode.HALF_UP));
            }
            Price usageValue = new Price(usageValueBD, 0.0001);

            SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(dollarAdj, dollarAdj.getCreationContext());
            usage.setUnitValue(usageValue);
            // Accumulates the rounded usage times quantity, so the caller sees the rounding loss
            // against adjValue.
            actualAdjustment = actualAdjustment.add(usageValue.multiply(currentItem.getQuantity().getValue()));
        }
        return actualAdjustment;
    }

    /**
     * Splits one item's share across its components. A non-last component gets adjValue × its
     * item-level price ÷ the total passed in, which is the group running total. The last component
     * takes what is left. Unit usages are the component share ÷ quantity at five places. The
     * result is what was really applied, rounded to cents.
     */
    private BigDecimal applyDollarPriceAdjustmentNew(SalesItem currentItem, BigDecimal totalBeforeItemGroupAdjs, SalesPriceAdjustment dollarAdj, BigDecimal adjValue) {
        BigDecimal remainingAdjustment = adjValue.setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal appliedAdjustment = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_EVEN);

        List<SalesComponent> components = salesItemsComponents.get(currentItem);
        for (int i = 0; i < components.size(); i++) {
            SalesComponent component = components.get(i);
            BigDecimal componentAdjustment;

            if (i == components.size() - 1) {
                // This is the last component we're ever going to process, so apply all that is
                // remaining
                componentAdjustment = remainingAdjustment;
            } else {
                // The amount of the adjustment to apply in $ = (component price / components price sum) * adjustment amount
                BigDecimal adjustmentProportion = component.getItemLevelPrice().toBigDecimal().
                        divide(totalBeforeItemGroupAdjs, RoundingMode.HALF_EVEN);
                componentAdjustment = adjValue.multiply(adjustmentProportion);
                // Same sign test as for items: a share that would overshoot or zero the remainder
                // is replaced by the remainder itself.
                if (adjValue.subtract(appliedAdjustment.add(componentAdjustment)).setScale(2, RoundingMode.HALF_EVEN).signum()
                        != adjValue.signum()) {
                    // Whoops, we're trying to adjust more the remaining adjustment, so we adjust no more than
                    // the remaining adjustment.
                    componentAdjustment = remainingAdjustment;
                }
            }

            // setScale with UNNECESSARY throws ArithmeticException if the share has more than five
            // decimal places. A zero quantity gives a zero usage and leaves the remainder
            // untouched.
            BigDecimal usageAdjustment = currentItem.getQuantity().notEquals(0)
                    ? componentAdjustment.setScale(5, RoundingMode.UNNECESSARY).divide(currentItem.getQuantity().getValue(), RoundingMode.HALF_EVEN)
                    : BigDecimal.ZERO;
            SalesPriceAdjustmentUsage usage = component.getPriceAdjustmentUsage(dollarAdj, dollarAdj.getCreationContext());
            usage.setUnitValue(new Price(usageAdjustment, 1e-05));
            // Remaining and applied both move by usage × quantity, so the last component absorbs
            // any loss from dividing by quantity.
            remainingAdjustment = remainingAdjustment.subtract(usageAdjustment.multiply(currentItem.getQuantity().getValue()));
            appliedAdjustment = appliedAdjustment.add(usageAdjustment.multiply(currentItem.getQuantity().getValue()));
        }

        // Return how much to apply to the running total
        return appliedAdjustment.setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * True only when every item in every summary has a quantity below one, e.g. all sold by weight
     * at 0.5; any item at one or more returns false at once.
     */
    private boolean isAllItemsLessThanOneQuantity(List<SalesItemSummary> summaries) {

        for (SalesItemSummary summary : summaries) {
            for (SalesItem item : summary.getSalesItems()) {
                if (item.getQuantity().greaterThanOrEquals(1L)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tries to place a rounding remainder on one component and returns the part it placed, either
     * the whole difference or ZERO. Summaries are sorted by ascending item price, so cheaper
     * candidates are tried first. The order of attempts is the fractional-quantity path, then a
     * summary of exactly one unit that can carry it, then any single-unit item, then splitting a
     * unit off an item.
     */
    private Price distributeAdjustmentDifference(Price difference, SalesPriceAdjustment dollarAdj) {

        Price distributedPrice = PriceAdjustmentCalculator.ZERO;
        // Summaries are built from the cached items; the comparator uses each summary's
        // representative sales item price.
        List<SalesItemSummary> summaries = new SalesItemSummaryCreator().getSummaries(items);
        Collections.sort(summaries, new Comparator<SalesItemSummary>() {
            @Override
            public int compare(SalesItemSummary arg0, SalesItemSummary arg1) {
                return arg0.getSalesItem().getPrice().compareTo(arg1.getSalesItem().getPrice());
            }
        });

        if (summaries.size() > 0) {
            SalesItemSummary targetSummary = null;
            // With only fractional quantities, the remainder goes on a summary's total quantity;
            // if that placed the full difference the search ends here.
            if (isAllItemsLessThanOneQuantity(summaries)) {
                distributedPrice = distributeAdjustmentDiffToDecimalQty(summaries, difference, dollarAdj);
                if (difference.equals(distributedPrice)) {
                    return distributedPrice;
                }
            }

            // Apply the discount / surcharge to the first component
            for (SalesItemSummary summary : summaries) {
                // Items whose label contains the "!Unorderable Item!" marker qualify even without
                // a positive price.
                boolean hasUnOrderableItem = (summary.getSalesItems().get(0) != null) && summary.getSalesItems().get(0).getLabel().contains("!Unorderable Item!");
                // A summary qualifies only with a total quantity of exactly one, a total price
                // above the difference, and a positive price or the marker.
                if (summary.getTotalQuantity().equals(1L)
                        && summary.getTotalPrice().greaterThan(difference)
                        && (summary.getTotalPrice().greaterThan(Price.ZERO_DOLLAR)
                        || hasUnOrderableItem)) {
                    targetSummary = summary;
                    break;

                }
            }

            // I think we found a discount that we can apply the difference to.     
            if (targetSummary != null) {
                // The remainder goes on the first component of the summary's item, divided by a
                // quantity of one.
                distributedPrice = applyAdjustmentDifferenceToUsage(salesItemsComponents.get(targetSummary.getSalesItem()).get(0), dollarAdj, difference,
                        SalesQuantity.ONE);
                return distributedPrice;
            }

            // I couldn't find an item to truncate the discount from..... boo. 
            SalesComponent theComponent = null;
            // break leaves only the inner loop, so the outer loop goes on and theComponent ends as
            // the match from the last summary that has one. A negative difference lets a
            // zero-priced single item qualify.
            for (SalesItemSummary summary : summaries) {
                for (SalesItem item : summary.getSalesItems()) {
                    if (item.getQuantity().equals(1L)
                            && ((difference.lessThan(Price.ZERO_DOLLAR)
                            || item.getPrice().greaterThan(Price.ZERO_DOLLAR))
                            || item.getLabel().contains("!Unorderable Item!"))
                            ) {
                        theComponent = salesItemsComponents.get(item).get(0);
                        break;
                    }
                }
            }

            // Fall back to splitting off one unit of the item with the highest unit price
            if (theComponent == null) {

                // Splitting changes the sale, so it is only done on a local terminal setup; both
                // branches return distributedPrice as it stands.
                if (Terminal.isLocalHostSetup()) {
                    MelveFenLog.LOG.warn("Cannot distribute the dollar adjustment cleanly, splitting an item.");
                    theComponent = splitComponentForDifference(summaries);
                    return distributedPrice;
                }
                MelveFenLog.LOG.warn("Cannot distribute and adjustment difference without a local Terminal setup.");
                return distributedPrice;

            }

            distributedPrice = applyAdjustmentDifferenceToUsage(theComponent, dollarAdj, difference,
                    SalesQuantity.ONE);
            return distributedPrice;
        }
        MelveFenLog.LOG.warn("Cannot distribute and adjustment difference on no components.");
        return distributedPrice;
    }

    /**
     * Picks the first summary in ascending order whose total price exceeds the difference and is
     * positive or marked unorderable. The difference goes on its item's first component divided by
     * the summary's total quantity, e.g. 0.01 over quantity 0.5 adds 0.02 per unit. ZERO is
     * returned when none qualifies.
     */
    private Price distributeAdjustmentDiffToDecimalQty(List<SalesItemSummary> summaries, Price difference, SalesPriceAdjustment dollarAdj) {

        Price distributedPrice = PriceAdjustmentCalculator.ZERO;
        SalesItemSummary targetSummary = null;
        for (SalesItemSummary summary : summaries) {
            boolean hasUnOrderableItem = (summary.getSalesItems().get(0) != null) && summary.getSalesItems().get(0).getLabel().contains("!Unorderable Item!");
            if (summary.getTotalPrice().greaterThan(difference)
                    && (summary.getTotalPrice().greaterThan(Price.ZERO_DOLLAR)
                    || hasUnOrderableItem)) {
                targetSummary = summary;
                break;

            }
        }

        if (targetSummary != null) {
            distributedPrice = applyAdjustmentDifferenceToUsage(salesItemsComponents.get(targetSummary.getSalesItem()).get(0), dollarAdj, difference,
                    targetSummary.getTotalQuantity());
        }
        return distributedPrice;
    }

    /**
     * Adds difference ÷ quantity to the usage's existing unit value rather than replacing it, and
     * reports the whole difference as placed.
     */
    private Price applyAdjustmentDifferenceToUsage(SalesComponent theComponent, SalesPriceAdjustment dollarAdj, Price difference, SalesQuantity quantity) {
        SalesPriceAdjustmentUsage usage = theComponent.getPriceAdjustmentUsage(dollarAdj, dollarAdj.getCreationContext());
        usage.setUnitValue(usage.getUnitValue().add(difference.divide(quantity.getValue())));
        Price distributedPrice = difference;
        MelveFenLog.LOG.info("Distributing difference in applied adjustments: " + difference + " to item group: " + itemGroup.getLabel() + " on component: " + theComponent);
        return distributedPrice;
    }

    /**
     * For each group percentage adjustment, each applicable component's value is the percentage of
     * its unadjusted total less its current usages, ex tax when the system is set that way. An
     * optional cap is shared across components and used up in list order.
     */
    private Price calcPercentagePriceAdjustmentUsages(Price runningTotal) {
        boolean isExTax = SystemProperty.getInstance().isExTax();

        Price total = runningTotal;

        List<SalesPriceAdjustment> percItemAdjustments = PriceAdjustmentManager.getInstance().getMatching(
                this.itemGroupPriceAdjustments, PriceAdjustmentUnit.PERCENTAGE_UNIT);
        for (SalesPriceAdjustment percAdj : percItemAdjustments) {
            Price cap = null;
            if (percAdj instanceof PercentagePriceAdjustment) {
                cap = ((PercentagePriceAdjustment) percAdj).getCap();
            }

            for (SalesComponent currentComponent : this.components) {
                if (this.itemGroup.getPriceAdjHelper().isPriceAdjApplicable(percAdj, currentComponent.getSalesItem())) {
                    SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(percAdj, percAdj.getCreationContext());
                    Price unadjustedTotal = isExTax ? currentComponent.getUnadjustedTotalExTax()
                            : currentComponent.getUnadjustedTotal();
                    Price value = percAdj.calcValue(unadjustedTotal.subtract(currentComponent
                            .getPriceAdjustmentUsageUnitTotal()));
                    if (cap != null) {
                        SalesQuantity qty = currentComponent.getSalesItem().getQuantity();
                        Price totalValue = value.multiply(qty).abs();
                        // Example with cap 5.00 and 10% of three 30.00 single-unit components: the
                        // first takes 3.00 leaving 2.00, the second is cut to 2.00 leaving 0, and
                        // the third computes 0.00 and keeps its reset value.
                        if (totalValue.greaterThan(cap)) {
                            if (value.lessThan(Price.ZERO_DOLLAR)) {
                                value = cap.negate();
                                totalValue = totalValue.negate();
                            } else {
                                value = cap;
                            }

                            // The capped total is turned back into a per-unit value by dividing by
                            // the item quantity, keeping the sign of the uncapped value.
                            value = value.divide(qty.getValue());
                            cap = Price.ZERO_DOLLAR;
                        } else {
                            cap = cap.subtract(totalValue);
                            if (cap.lessThan(Price.ZERO_DOLLAR)) {
                                cap = Price.ZERO_DOLLAR;
                            }
                        }

                        if (!Price.ZERO_DOLLAR.equals(value)) {
                            total = total.subtract(totalValue);
                            usage.setUnitValue(value);
                        }
                    } else {
                        usage.setUnitValue(value);
                    }
                    total = total.subtract(usage.getValue());
                }
            }
        }
        return total;
    }

    /**
     * Zeroes unit values instead of removing usages, both through each component and through each
     * group adjustment's own usage list, so every stage starts from zero.
     */
    private void resetPriceAdjustmentUsages() {

        // Reset the usages of every sales component and of every item group adjustment
        for (SalesComponent sc : this.components) {
            for (SalesPriceAdjustmentUsage componentUsage : sc.getPriceAdjustmentUsages()) {
                componentUsage.setUnitValue(ZERO);
            }
        }

        for (SalesPriceAdjustment adj : this.itemGroupPriceAdjustments) {
            for (SalesPriceAdjustmentUsage usage : adj.getPriceAdjustmentUsages()) {
                usage.setUnitValue(ZERO);
            }
        }
    }

    /**
     * Per-item chain. The price-level stage returns a per-unit working total, which the flat stage
     * adjusts and the dollar stage spreads. The percentage stage then reads the usages set so far.
     * The final stage runs last because it works on the item's price after all of them.
     */
    protected static void calcPriceAdjustmentUsages(SalesItem item) {
        boolean isExTax = SystemProperty.getInstance().isExTax();
        Price workingTotal = calcPriceLevelAdjustments(item, isExTax);
        workingTotal = calcFlatPriceAdjustments(item, workingTotal, isExTax);
        calcDollarPriceAdjustments(item, workingTotal, isExTax);
        calcPercentagePriceAdjustments(item, isExTax);
        //This must be the last adjustment to calculate
        calcFinalPriceAdjustments(item, isExTax);

    }

    /**
     * Each matching adjustment is cast to PercentagePriceAdjustment, so every percentage-unit
     * adjustment on an item must be one. The base per component is unadjusted total plus any combo
     * price add, less current usages. The cap is used up across the item's components.
     */
    private static void calcPercentagePriceAdjustments(SalesItem item, boolean isExTax) {
        List percItemAdjustments = PriceAdjustmentManager.getInstance().getMatching(
                item.getPriceAdjustments(), PriceAdjustmentUnit.PERCENTAGE_UNIT);
        Iterator it = percItemAdjustments.iterator();
        while (it.hasNext()) {
            PercentagePriceAdjustment percAdj = (PercentagePriceAdjustment) it.next();
            Price cap = percAdj.getCap();

            for (SalesComponent currentComponent : item.getComponentList()) {
                SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(
                        percAdj, percAdj.getCreationContext());
                // The component's own usage for this adjustment is removed first, so its previous
                // value is not subtracted from the base it is recalculated on.
                currentComponent.removePriceAdjustmentUsage(usage);

                Price unadjustedTotal = isExTax ? currentComponent.getUnadjustedTotalExTax() : currentComponent.getUnadjustedTotal();

                Price currentAdjTotal = new Price(
                        unadjustedTotal.add(getSalesComponentPriceAdd(currentComponent))
                        .subtract(currentComponent.getPriceAdjustmentUsageUnitTotal()),
                        1e-05);
                Price value = percAdj.calcValue(currentAdjTotal);
                if (cap != null) {
                    SalesQuantity qty = item.getQuantity();
                    Price totalValue = value.multiply(qty).abs();
                    if (totalValue.greaterThan(cap)) {
                        if (value.lessThan(Price.ZERO_DOLLAR)) {
                            value = cap.negate();
                            totalValue = totalValue.negate();
                        } else {
                            value = cap;
                        }
                        value = value.divide(qty.getValue());
                        cap = Price.ZERO_DOLLAR;
                    } else {
                        cap = cap.subtract(totalValue);
                        if (cap.lessThan(Price.ZERO_DOLLAR)) {
                            cap = Price.ZERO_DOLLAR;
                        }
                    }

                    if (!Price.ZERO_DOLLAR.equals(value)) {
                        usage.setUnitValue(value);
                    }
                }
                // The usage is added back only with a non-zero value, so a zero percentage leaves
                // no usage on the component.
                if (!Price.ZERO_DOLLAR.equals(value)) {
                    usage.setUnitValue(value);
                    currentComponent.addPriceAdjustmentUsage(usage);
                }
            }
        }
    }

    /**
     * Use to get the price add of the component added via a combo if any inorder
     * to apply percentage price adjustments
     */
    private static Price getSalesComponentPriceAdd(SalesComponent currentComponent) {
        // Returns the price add of the first combo link whose unit matches the component's unit
        // and whose add is non-zero, times the item quantity, else zero. Items outside a combo
        // group return zero at once.
        Price toAdd = Price.ZERO_DOLLAR;

        if (currentComponent.getSalesItem().getInventoryComboGroup() == null) {
            return toAdd;
        }

        List<InventoryComboGroup> comboGroups = Arrays.asList(currentComponent.getSalesItem().getInventoryComboGroup());
        for (InventoryComboGroup comboGroup : comboGroups) {
            for (InventoryComboGroupItemUnitLink unitLink : comboGroup.getGroupUnitLink()) {
                try {
                    if (unitLink.getItemUnit().equals(currentComponent.getUnit())) {
                        if (!Price.ZERO_DOLLAR.equals(unitLink.getPriceAdd())) {
                            return unitLink.getPriceAdd().multiply(
                                    currentComponent.getSalesItem().getQuantity());
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from a link is rethrown in debug mode; otherwise it
                    // is logged with the link, combo and group IDs and the next link is tried.
                    if (Config.isDebuging()) {
                        MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));
                        throw e;
                    } else {
                        MelveFen.LOG.error("#Freya# checkPriceAdds encountered an issue for InventoryComboGroupItemUnitLink id = " + unitLink.getID() +
                                "\nCombo id = " + comboGroups.get(0).getID() +
                                "\nComboGroup id = " + comboGroup.getID(),
                                e);
                        MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));
                    }
                }
            }
        }

        return toAdd;
    }

    /**
     * A zero working total ends the stage with no usages written. Surcharges are processed before
     * discounts. A combo discount takes its value on the per-unit total and uses undivided
     * component prices; other adjustments use total × quantity and prices per unit. Each unit
     * usage is adjValue × component price ÷ working total; the working total is returned
     * unchanged.
     */
    private static Price calcDollarPriceAdjustments(SalesItem item, Price workingTotal, boolean isExTax) {
        if (workingTotal.equals(ZERO)) {
            return ZERO;
        }
        Price componentTotal = workingTotal;
        List<SalesComponent> componentsList = item.getComponentList();
        Collection<SalesPriceAdjustment> itemPriceAdjustments = item.getPriceAdjustments();
        List<SalesPriceAdjustment> dollarAdjustments = PriceAdjustmentManager.getInstance().getMatching(itemPriceAdjustments, PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentDirection.SURCHARGE);
        dollarAdjustments.addAll(PriceAdjustmentManager.getInstance().getMatching(itemPriceAdjustments, PriceAdjustmentUnit.DOLLAR_UNIT, PriceAdjustmentDirection.DISCOUNT));

        //Check if this item is part of combo discount type.
        InventoryPriceAdjustment comboAdjustment = null;
        if (item.isComboItem() && item.getParentCombo() instanceof SalesAdjustmentCombo) {
            comboAdjustment = ((SalesAdjustmentCombo) item.getParentCombo()).getPriceAdjustment();
        }

        for (SalesPriceAdjustment dollarAdj : dollarAdjustments) {
            // equals against a null comboAdjustment, so items outside an adjustment combo never
            // take the combo branch.
            boolean isComboDiscount = (dollarAdj.getInventoryPriceAdjustment().equals(comboAdjustment));
            Price adjValue = isComboDiscount
                    ? dollarAdj.calcValue(componentTotal)
                    : dollarAdj.calcValue(componentTotal.multiply(item.getQuantity()));

            for (SalesComponent currentComponent : componentsList) {
                Price componentPrice = currentComponent.getUnadjustedTotalAfterPriceLevelAndFlatPriceAdjustments();
                if (isExTax) {
                    componentPrice = componentPrice.subtract(currentComponent.getUnadjustedTax());
                }
                //If it is add DollarAdjustment for item then not multiple componentPrice by quantity; 
                //price levels already count for item price by quantity.
                if (!isComboDiscount) {
                    componentPrice = componentPrice.divide(item.getQuantity().getValue());
                }
                SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(dollarAdj, dollarAdj.getCreationContext());
                if (!componentTotal.equals(ZERO)) {
                    // Example with quantity 1: working total 10.00, component prices 6.00 and
                    // 4.00, adjValue 2.00 gives usages 1.20 and 0.80.
                    usage.setUnitValue(adjValue.multiply(componentPrice).divide(componentTotal));
                } else {
                    usage.setUnitValue((adjValue.multiply(componentPrice)).divide(componentsList.size()));
                }
            }
        }
        return componentTotal;
    }

    /**
     * Each final adjustment is valued on the item's price at this point. A component gets that
     * value × (its unadjusted total less current usages) ÷ item price. A zero item price spreads
     * the value evenly over components and per unit.
     */
    private static void calcFinalPriceAdjustments(SalesItem item, boolean isExTax) {
        Price componentTotal = item.getPrice();
        Collection<SalesPriceAdjustment> itemPriceAdjustments = item.getPriceAdjustments();
        List<SalesComponent> itemComponents = item.getComponentList();
        List<SalesPriceAdjustment> addAdjustments = PriceAdjustmentManager.getInstance().getMatching(
                itemPriceAdjustments, PriceAdjustmentUnit.FINAL_UNIT, PriceAdjustmentDirection.SURCHARGE);
        addAdjustments.addAll(PriceAdjustmentManager.getInstance().getMatching(
                itemPriceAdjustments, PriceAdjustmentUnit.FINAL_UNIT, PriceAdjustmentDirection.DISCOUNT));

        for (Iterator dollarAdjIt = addAdjustments.iterator(); dollarAdjIt.hasNext();) {
            FinalSalesPriceAdjustment dollarAdj = (FinalSalesPriceAdjustment) dollarAdjIt.next();
            Price adjValue = dollarAdj.calcValue(componentTotal);
            for (SalesComponent currentComponent : itemComponents) {
                Price unadjustedTotal = isExTax ? currentComponent.getUnadjustedTotalExTax()
                        : currentComponent.getUnadjustedTotal();
                Price componentPrice = unadjustedTotal.subtract(currentComponent
                        .getPriceAdjustmentUsageUnitTotal());
                SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(
                        dollarAdj, dollarAdj.getCreationContext());
                if (!componentTotal.equals(ZERO)) {
                    usage.setUnitValue(adjValue.multiply(componentPrice).divide(componentTotal));
                } else {
                    usage.setUnitValue((adjValue.divide(itemComponents.size()))
                            .divide(item.getQuantity().getValue()));
                }
            }
        }
    }

    /**
     * Works per unit: the unadjusted item price ÷ quantity, less per-unit tax in ex-tax mode, or
     * ZERO for a zero quantity. Only the first price-level adjustment found is used. Each
     * component gets calcValue of that total times its share, and the usage is registered on the
     * adjustment. The per-unit total less the adjustment value ÷ quantity is returned.
     */
    public static Price calcPriceLevelAdjustments(SalesItem item, boolean isExTax) {
        SalesQuantity itemQuantity = item.getQuantity();

        List<SalesComponent> componentsList = item.getComponentList();

        //Price adjustments value should be calculated proportionally according to price adjustments ratio. 
        Price componentTotal = itemQuantity.notEquals(0)
                ? item.getUnadjustedPrice().divide(itemQuantity.getValue())
                : ZERO;

        if (isExTax && !componentTotal.isZero()) {
            componentTotal = componentTotal
                    .subtract(item.getUnadjustedTax().divide(itemQuantity.getValue()));
        }
        Price runningTotal = componentTotal;

        List<SalesPriceAdjustment> priceLevelAdustmentList = PriceAdjustmentManager.getInstance().getMatching(item.getPriceAdjustments(), PriceAdjustmentUnit.PRICE_LEVEL_UNIT);

        PriceLevelSalesPriceAdjustment priceLevelAdustment = null;
        if (!priceLevelAdustmentList.isEmpty()) {
            priceLevelAdustment = (PriceLevelSalesPriceAdjustment) priceLevelAdustmentList.get(0);
        }

        for (SalesComponent currentComponent : componentsList) {
            if (priceLevelAdustment != null) {
                Price componentPrice = isExTax ? currentComponent.getUnadjustedTotalExTax() : currentComponent.getUnadjustedTotal();
                SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(priceLevelAdustment, priceLevelAdustment.getCreationContext());
                double componentRatio = 1.0 / componentsList.size();
                // Shares follow component price over the per-unit total, e.g. components 7.00 and
                // 3.00 of 10.00 get 70% and 30%; a zero total splits equally.
                if (!componentTotal.equals(ZERO)) {
                    componentRatio = componentPrice.divide(componentTotal).doubleValue();
                }
                Price proportionalUsageValue = priceLevelAdustment.calcValue(componentTotal).multiply(componentRatio);
                usage.setUnitValue(proportionalUsageValue);
                priceLevelAdustment.addPriceAdjustmentUsage(usage);
            }
        }
        if (priceLevelAdustment != null) {
            runningTotal = runningTotal.subtract(priceLevelAdustment.getValue().divide(itemQuantity.getValue()));
        }
        return runningTotal;
    }

    /**
     * Use to get the price add of the component added via a combo if any inorder
     * to apply percentage price adjustments
     */
    private static Price getPriceAdd(SalesItem salesItem) {

        // Like getSalesComponentPriceAdd but over all of the item's components; the first matching
        // non-zero price add found, times quantity, is returned.
        Price toAdd = Price.ZERO_DOLLAR;

        if (salesItem.getInventoryComboGroup() == null) {
            return toAdd;
        }

        List<InventoryComboGroup> comboGroups = Arrays.asList(salesItem.getInventoryComboGroup());

        for (SalesComponent component : salesItem.getComponentList()) {
            for (InventoryComboGroup comboGroup : comboGroups) {
                for (InventoryComboGroupItemUnitLink unitLink : comboGroup.getGroupUnitLink()) {
                    try {
                        if (unitLink.getItemUnit().equals(component.getUnit())) {
                            if (!Price.ZERO_DOLLAR.equals(unitLink.getPriceAdd())) {
                                return unitLink.getPriceAdd().multiply(component.getSalesItem().getQuantity());
                            }
                        }
                    } catch (NullPointerException e) {
                        if (Config.isDebuging()) {
                            MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));
                            throw e;
                        } else {
                            MelveFen.LOG.error("#Freya# checkPriceAdds encountered an issue for InventoryComboGroupItemUnitLink id = " + unitLink.getID() +
                                    "\nCombo id = " + comboGroups.get(0).getID() +
                                    "\nComboGroup id = " + comboGroup.getID(),
                                    e);
                            MelveFen.LOG.error(ReflectionToStringBuilder.toString(unitLink));
                        }
                    }
                }
            }
        }

        return toAdd;
    }

    /**
     * Applies only when the item has a flat price adjustment. Zero-quantity items get base price
     * less the flat price. Others get calcValue of the current total split by component price, ex
     * tax where set, or evenly when the total is zero. Each usage is registered on the adjustment,
     * and the total less the adjustment value ÷ quantity is returned.
     */
    private static Price calcFlatPriceAdjustments(SalesItem item, Price currentTotal, boolean isExTax) {

        Price componentTotal = currentTotal;
        Price runningTotal = currentTotal;
        SalesPriceAdjustment flatPriceAdustment = item.getFlatPriceAdjustment();
        List<SalesComponent> componentsList = item.getComponentList();

        for (SalesComponent currentComponent : componentsList) {
            if (flatPriceAdustment != null) {
                Price componentPrice = currentComponent.getPrice();
                if (isExTax) {
                    componentPrice = componentPrice
                            .subtract(currentComponent.getUnadjustedTax());
                }
                SalesPriceAdjustmentUsage usage = currentComponent.getPriceAdjustmentUsage(flatPriceAdustment, flatPriceAdustment.getCreationContext());
                // Items with zero quantity (flat price markets) take the difference between base and flat price
                if (SalesQuantity.ZERO.equals(currentComponent.getSalesItem().getQuantity())) {
                    usage.setUnitValue(currentComponent.getBasePrice().subtract(((FlatPriceAdjustment) flatPriceAdustment).getFlatPriceValue()));
                } else {
                    double componentRatio = 1.0 / componentsList.size();
                    if (!componentTotal.equals(ZERO)) {
                        componentRatio = componentPrice.divide(componentTotal).doubleValue();
                    }
                    Price proportionalUsageValue = flatPriceAdustment.calcValue(componentTotal).multiply(componentRatio);
                    usage.setUnitValue(proportionalUsageValue);
                }
                flatPriceAdustment.addPriceAdjustmentUsage(usage);
            }
        }
        if (flatPriceAdustment != null) {
            runningTotal = runningTotal.subtract(flatPriceAdustment.getValue().divide(item.getQuantity().getValue()));
        }
        return runningTotal;
    }

    /**
     * Picks the splittable item with the highest price per unit; only a per-unit price above zero
     * can win, so null is returned when none qualifies. One unit is split off through the parent
     * combo when there is one, under the group's user or the system user. The first component of
     * the new item is returned.
     */
    private SalesComponent splitComponentForDifference(List<SalesItemSummary> summaries) {

        SalesComponent toReturn = null;
        SalesItem theItem = null;
        Price highestRatio = Price.ZERO_DOLLAR;
        for (SalesItemSummary summary : summaries) {
            SalesItem item = summary.getSalesItem();
            SalesQuantity qty = item.getQuantity();
            Price price = item.getPrice();

            if (item.isSplittable()) {
                if (highestRatio.lessThan(price.divide(qty.getValue()))) {
                    highestRatio = price.divide(qty.getValue());
                    theItem = item;
                }

            }
        }

        if (theItem != null) {
            // Its ok to use system user here.
            User user = itemGroup.getUser();
            if (user == null) {
                user = User.getSystemUser();
            }

            SalesLineItem newItem;
            if (theItem.getParentCombo() != null) {
                newItem = theItem.getParentCombo().splitItem(theItem, SalesQuantity.ONE,
                        new EventContext(user));
            } else {
                newItem = theItem.split(SalesQuantity.ONE, new EventContext(user));
            }

            // The cache was filled at construction, so when the new item is absent its component
            // list is read from the item itself.
            List<SalesComponent> newItemComponents = salesItemsComponents.get(newItem.getSalesItems().get(0));
            if (newItemComponents != null && newItemComponents.size() > 0) {
                toReturn = newItemComponents.get(0);
            } else {
                toReturn = newItem.getSalesItems().get(0).getComponentList().get(0);
            }
        }
        return toReturn;
    }

    /**
     * Fills the items list, the flat component list and the two per-item maps from the group's
     * current line items; a repeated item replaces its map entries but is listed again.
     */
    private void cacheSalesItems() {
        for (SalesLineItem currentItem : this.itemGroup.getItems()) {
            List<SalesItem> salesItems = currentItem.getSalesItems();
            for (SalesItem item : salesItems) {
                List<SalesComponent> itemComponents = item.getComponentList();
                this.components.addAll(itemComponents);
                this.salesItemsComponents.put(item, itemComponents);
                this.salesItemsPriceAdjustments.put(item, new ArrayList(item.getPriceAdjustments()));
            }
            this.items.addAll(salesItems);
        }
    }
}
