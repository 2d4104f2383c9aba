/*
 * When a sales item's component is moved to a price level, works out how far the item's price
 * moves from the default level and records that difference as one price-level price adjustment on
 * the item. setComponentPriceLevel is the entry point. It first removes the item's existing
 * price-level adjustment, then decides whether a new one applies and sums the component's own
 * difference with the differences other components already carry. It then sets the level and, when
 * pricing by dearest is on and the item has several components, hands over to
 * priceComponentsByDearest. The item, its combo flag and its component list are captured once at
 * construction and shared by every method.
 */
package melvefen.database.sales;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.inventory.PriceLevelPriceInvAdjustment;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.ComboType;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;

public class PriceLevelPriceAdjustmentMaster {

    private final SalesItem salesItem;
    /**
     * Read once in the constructor, so a later change to the item's combo status is not seen by
     * this object.
     */
    private final boolean comboItem;
    private final List<SalesComponent> salesComponents;

    public PriceLevelPriceAdjustmentMaster(SalesItem itemToPA) {
        salesItem = itemToPA;
        comboItem = salesItem.isComboItem();
        salesComponents = salesItem.getComponentList();
    }

    /**
     * Every condition must hold. With price-by-dearest on and more than one component, no
     * adjustment is added here, because priceComponentsByDearest handles that case. A default
     * target level or an open-price item never gets one, and neither does a unit with no
     * default-level price.
     */
    private boolean checkAddPriceLevelAdjustments(SalesComponent comp,
            UnitPriceLevel level,
            UnitPriceLevel defaultPriceLevel) {
        return componentIsAdjustable(comp)
                && (!SystemProperty.getInstance().isPriceByDearest()
                || (salesComponents.size() <= 1))
                && !level.getPriceLevel().isDefaultLevel()
                && defaultPriceLevel != null
                && !salesItem.isOpenPriceItem();
    }

    private boolean componentIsAdjustable(SalesComponent comp) {
        // Non-combo items are always adjustable; combo items defer to the parent combo, which must
        // be set because it is used without a null check.
        boolean isAjustable = !comboItem;
        if (!isAjustable) {
            SalesCombo combo = salesItem.getParentCombo();
            isAjustable |= combo.componentIsAdjustable(comp);
        }
        return isAjustable;
    }

    /**
     * Sums base price minus level price over every other component on a non-default level that has
     * a menu price and a unit price for that level. For example, a component with base 10.00 and
     * level price 8.00 adds 2.00.
     */
    private Price getCurrentPriceAdjustmentTotal(SalesComponent compToIgnore) {
        Price total = new Price(0.0, 0.01);
        for (SalesComponent comp : salesComponents) {
            if (!comp.equals(compToIgnore)
                    && comp.getMenuPrice() != null
                    && comp.getPriceLevel() != null) {
                if (!comp.getPriceLevel().isDefaultLevel()) {
                    UnitPriceLevel unitPriceLevel = comp.getUnit().getUnitPriceLevel(comp.getPriceLevel());
                    if (unitPriceLevel != null) {
                        total = total.add(comp.getBasePrice().subtract(unitPriceLevel.getPrice()));
                    }
                }
            }
        }

        return total;
    }

    /**
     * For each component with a level, takes the larger of the level price for the whole portion
     * of the same size and for its own portion, and keeps the dearest across components. Each time
     * a new dearest is found, it records an adjustment of default price minus level price for
     * whichever unit won. At the end it passes the default (unadjusted) dearest price to the item.
     */
    void priceComponentsByDearest() {
        Price dearestCompPrice = new Price(0.0, 0.01);
        Price unadjustedDearestCompPrice = new Price(0.0, 0.01);
        InventoryItemPortion whole = InventoryItemPortion.getPortion("Whole");
        for (SalesComponent currentComponent : salesComponents) {
            if (currentComponent.getPriceLevel() != null) {

                double priceForWhole = 0;
                Price defaultWholePrice = null;
                Price defaultPortionPrice = null;

                InventoryItem item = currentComponent.getInventoryItem();
                // Items with this label are skipped entirely, so they never contribute a price or
                // an adjustment.
                if (!item.getLabel().equals("!Unknown Online Item!")) {
                    // A missing whole unit, or a missing price at this level, leaves priceForWhole
                    // at 0, so the portion price decides.
                    InventoryItemUnit unit = item.getUnit(currentComponent.getUnit().getSize(), whole);
                    UnitPriceLevel priceLevel = unit == null ? null : unit.getUnitPriceLevel(currentComponent.getPriceLevel());
                    if (priceLevel != null) {
                        priceForWhole = priceLevel.getPrice().doubleValue();
                        defaultWholePrice = getDefaultPriceLevelPrice(unit, priceLevel);
                    }

                    double priceFromPortion = 0;
                    InventoryItemUnit currentComponentUnit = currentComponent.getUnit();
                    unit = item.getUnit(currentComponentUnit.getSize(), currentComponentUnit.getPortion());
                    // Falls back to the component's own unit and logs, so a price can still be
                    // read for it.
                    if (unit == null) {
                        unit = currentComponentUnit;
                        MelveFen.LOG.error("Failed to get InventoryItemUnit for item: " + item.getLabel()
                                + " [Portion: " + currentComponentUnit.getPortion() + "] [Size: "
                                + currentComponentUnit.getSize() + "]");
                    }
                    priceLevel = unit.getUnitPriceLevel(currentComponent.getPriceLevel());
                    if (priceLevel != null) {
                        priceFromPortion = priceLevel.getPrice().doubleValue();
                        defaultPortionPrice = getDefaultPriceLevelPrice(unit, priceLevel);
                    }

                    // Example: whole 12.00 and portion 7.00 give 12.00 as the candidate price for
                    // this component.
                    priceForWhole = Math.max(priceForWhole, priceFromPortion);
                    // Strictly greater, so on a tie the earlier component stays dearest, and a
                    // zero price never replaces the starting zero.
                    if (new Price(priceForWhole).greaterThan(dearestCompPrice)) {
                        dearestCompPrice = new Price(priceForWhole, 0.01);
                        unadjustedDearestCompPrice = new Price(priceForWhole, 0.01);

                        // The whole price won. Example: default whole 15.00 against level whole
                        // 12.00 adds a 3.00 adjustment and makes 15.00 the unadjusted dearest
                        // price.
                        if (priceForWhole > priceFromPortion && defaultWholePrice != null && priceLevel != null) {
                            Price priceToAddAjustmentOf = defaultWholePrice.subtract(new Price(priceForWhole, 0.01));
                            if (!priceToAddAjustmentOf.isZero()) {
                                addPriceLevelPriceAdjustment(priceToAddAjustmentOf, priceLevel.getPriceLevel());
                                unadjustedDearestCompPrice = new Price(defaultWholePrice, 0.01);
                            }
                        } else {
                            // The portion price won or equalled the whole price, so the default
                            // portion price is the reference instead.
                            if (defaultPortionPrice != null && priceLevel != null) {
                                Price priceToAddAjustmentOf = defaultPortionPrice.subtract(new Price(priceForWhole, 0.01));
                                if (!priceToAddAjustmentOf.isZero()) {
                                    addPriceLevelPriceAdjustment(defaultPortionPrice.subtract(new Price(priceForWhole, 0.01)), priceLevel.getPriceLevel());
                                    unadjustedDearestCompPrice = new Price(defaultPortionPrice, 0.01);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs even when no component qualified, passing zero.
        salesItem.adjustComponentPrices(unadjustedDearestCompPrice);
    }

    private void addPriceLevelPriceAdjustment(Price totalAdj, PriceLevel priceLevel) {
        // The adjustment is taken from the manager, given the amount, then created against the
        // item under the account's user, or the system user when the item has no account.
        PriceLevelPriceInvAdjustment adj = PriceAdjustmentManager.getInstance().getPriceLevelAdjustment();
        adj.setAmount(totalAdj);

        EventContext context;
        if (salesItem.getAccount() != null) {
            context = new EventContext(salesItem.getAccount().getUser());
        } else {
            context = new EventContext(User.getSystemUser());
        }
        adj.createSalesPriceAdjustment(salesItem, context, priceLevel);
    }

    /**
     * Returns null when the given level is itself the default level or the unit has no
     * default-level price.
     */
    private Price getDefaultPriceLevelPrice(InventoryItemUnit unit,
            UnitPriceLevel priceLevel) {

        if (!priceLevel.getPriceLevel().isDefaultLevel()) {
            UnitPriceLevel defaultLevel = unit.getUnitPriceLevel(PriceLevel.getDefaultPriceLevel());
            if (defaultLevel != null) {
                return defaultLevel.getPrice();
            }
        }

        return null;
    }

    public void setComponentPriceLevel(SalesComponent comp, UnitPriceLevel level) {

        // if the component is not part of the item, something's wrong
        if (!salesComponents.contains(comp)) {
            throw new IllegalArgumentException(
                    "Item " + salesItem.getLabel() + " doesn't contain "
                    + "component " + comp.getLabel());
        }

        // Clears the previous adjustment first, so the new total is not added on top of an old
        // one.
        salesItem.removePriceLevelAdjustment();

        UnitPriceLevel defaultPriceLevel = comp.getUnit().getUnitPriceLevel(PriceLevel.getDefaultPriceLevel());

        if (checkAddPriceLevelAdjustments(comp, level, defaultPriceLevel)) {

            // Other components' differences are folded in so that one adjustment covers the whole
            // item. Example: others total 2.00, this base 10.00 and level 9.00 give 3.00.
            Price priceToAddAjustmentOf = getCurrentPriceAdjustmentTotal(comp)
                    .add(comp.getBasePrice().subtract(level.getPrice()));
            if (!priceToAddAjustmentOf.isZero()) {
                addPriceLevelPriceAdjustment(priceToAddAjustmentOf, level.getPriceLevel());
            }
        }

        // Set after the adjustment is computed and before dearest pricing, which reads each
        // component's current level.
        comp.setPriceLevel(level);
        // Combo items reprice by dearest only when their combo applies price-level adjustments and
        // the item is not the combo's free item.
        if ((!comboItem || applyComboItemPriceLevelAdjustments()) && SystemProperty.getInstance().isPriceByDearest() && salesComponents.size() > 1) {
            priceComponentsByDearest();
        }
    }

    private boolean applyComboItemPriceLevelAdjustments() {
        if (salesItem.getParentCombo().getCombo().applyPriceLevelAdjustments() && !isFreeItemInCombo()) {
            return true;
        }
        return false;
    }

    /**
     * True only for a combo item whose combo is of the free-item type and whose group is that
     * combo's free-item group.
     */
    private boolean isFreeItemInCombo() {
        if (comboItem) {
            InventoryComboGroup group = salesItem.getInventoryComboGroup();
            InventoryCombo combo = salesItem.getParentCombo().getCombo();
            if (combo != null && combo.getType().equals(ComboType.FREE_ITEM)) {
                InventoryFreeItemCombo freeItemCombo = (InventoryFreeItemCombo) combo;
                if (group != null && group.equals(freeItemCombo.getFreeItemGroup())) {
                    return true;
                }
            }
        }
        return false;
    }
}
