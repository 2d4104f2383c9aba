package melvefen.services.sales;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

/**
 * Chooses the price level of the components of an item group's active items. A component only
 * moves to a level its unit has a price for. Unless the sequence is ignored, a component keeps a
 * level of higher priority (higher sequence) than the one offered. Each change is logged against
 * the group with the resulting change of its total.
 */
public class ItemGroupPriceLevelPolicy {

    private final ItemGroup itemGroup;

    public ItemGroupPriceLevelPolicy(ItemGroup itemGroup) {
        this.itemGroup = itemGroup;
    }

    /**
     * The store's price levels; when onlyActive, only those whose triggers are active for this
     * group now.
     */
    public Set<PriceLevel> getPossiblePriceLevels(boolean onlyActive, EventContext context) {
        Set<PriceLevel> levels = new HashSet<PriceLevel>();
        TriggerActivationContext activationContext = onlyActive ? new TriggerActivationContext(context, new Date(), itemGroup) : null;
        for (PriceLevel level : PriceLevel.getAllPriceLevels()) {
            if (!onlyActive || level.isActive(activationContext)) {
                levels.add(level);
            }
        }
        return levels;
    }

    /**
     * Moves every component priced at the given level onto it, whether the level is active or not.
     *
     * @return the sales items whose price level changed
     */
    public List<SalesItem> usePriceLevel(PriceLevel toUse, boolean ignoreSequence, EventContext context) {
        Price before = itemGroup.getTotal();
        List<SalesItem> changed = moveComponents(comp -> {
            UnitPriceLevel unitLevel = comp.getUnit().getUnitPriceLevel(toUse);
            return unitLevel != null && shouldMove(comp.getPriceLevel(), toUse, ignoreSequence) ? unitLevel : null;
        });
        boolean active = toUse.isActive(new TriggerActivationContext(context, new Date(), itemGroup));
        TerminalEventLog.logForcePriceLevel(context, changed.size(), toUse.getLabel(), active, priceChange(before), itemGroup.getLabel(), itemGroup);
        return changed;
    }

    /**
     * Moves each component onto the active price level with the lowest price for its unit. When
     * increasePrices is false a component only moves when that lowers its price.
     *
     * @return the sales items whose price level changed
     */
    public List<SalesItem> useCheapestPriceLevel(boolean increasePrices, EventContext context) {
        Price before = itemGroup.getTotal();
        Set<PriceLevel> levels = getPossiblePriceLevels(true, context);
        List<SalesItem> changed = moveComponents(comp -> {
            UnitPriceLevel current = comp.getPriceLevel() == null ? null : comp.getUnit().getUnitPriceLevel(comp.getPriceLevel());
            UnitPriceLevel cheapest = findCheapest(comp, levels);
            return cheapest != null && isBetterPrice(current, cheapest, increasePrices) ? cheapest : null;
        });
        TerminalEventLog.logForceCheapestPriceLevel(context, changed.size(), priceChange(before), itemGroup.getLabel(), itemGroup);
        return changed;
    }

    /**
     * Moves each component onto the level of highest priority among the given ones that is active
     * for this group and has a price for the component's unit.
     *
     * @param priceLevels the candidate PriceLevels
     * @param reason      why the levels are changed, for the event log
     * @return the sales items whose price level changed
     */
    public List<SalesItem> useHighestActivePriceLevel(Set priceLevels, boolean ignoreSequence, EventContext context, String reason) {
        Price before = itemGroup.getTotal();
        TriggerActivationContext activationContext = new TriggerActivationContext(context, new Date(), itemGroup);
        List<PriceLevel> active = new ArrayList<PriceLevel>();
        for (Object next : priceLevels) {
            PriceLevel level = (PriceLevel) next;
            if (level.isActive(activationContext)) {
                active.add(level);
            }
        }
        List<SalesItem> changed = moveComponents(comp -> {
            PriceLevel highest = findHighestPriced(comp, active);
            return highest != null && shouldMove(comp.getPriceLevel(), highest, ignoreSequence) ? comp.getUnit().getUnitPriceLevel(highest) : null;
        });
        if (!changed.isEmpty()) {
            MelveFen.LOG.info("Moved " + changed.size() + " items of " + itemGroup.getLabel() + " onto their highest active price level: " + reason);
        }
        TerminalEventLog.logUseHighestActivePriceLevel(context, changed.size(), priceChange(before), reason, itemGroup.getLabel(), itemGroup);
        return changed;
    }

    /**
     * Whether a component on the current level moves to the offered one: never onto the level it
     * already has, always when it has no level or the sequence is ignored, and otherwise only
     * when the current level does not have a higher priority.
     */
    static boolean shouldMove(PriceLevel current, PriceLevel offered, boolean ignoreSequence) {
        if (offered.equals(current)) {
            return false;
        }
        return current == null || ignoreSequence || !current.hasHigherPriorityThan(offered);
    }

    /**
     * Whether the offered price replaces the current one: always when there is no current price or
     * prices may go up, otherwise only when it is lower.
     */
    static boolean isBetterPrice(UnitPriceLevel current, UnitPriceLevel offered, boolean increasePrices) {
        if (current == null) {
            return true;
        }
        if (offered.getPriceLevel().equals(current.getPriceLevel())) {
            return false;
        }
        int compared = offered.getPrice().compareTo(current.getPrice());
        return increasePrices || compared < 0;
    }

    /**
     * The level of highest sequence that has a price for the component's unit, or null.
     */
    private static PriceLevel findHighestPriced(SalesComponent comp, Collection<PriceLevel> levels) {
        PriceLevel highest = null;
        for (PriceLevel level : levels) {
            if (comp.getUnit().getUnitPriceLevel(level) != null && (highest == null || level.hasHigherPriorityThan(highest))) {
                highest = level;
            }
        }
        return highest;
    }

    /**
     * The lowest price of the component's unit among the levels; on equal prices the level of
     * higher priority.
     */
    private static UnitPriceLevel findCheapest(SalesComponent comp, Collection<PriceLevel> levels) {
        UnitPriceLevel cheapest = null;
        for (PriceLevel level : levels) {
            UnitPriceLevel unitLevel = comp.getUnit().getUnitPriceLevel(level);
            if (unitLevel == null) {
                continue;
            }
            if (cheapest == null) {
                cheapest = unitLevel;
            } else {
                int compared = unitLevel.getPrice().compareTo(cheapest.getPrice());
                if (compared < 0 || (compared == 0 && level.hasHigherPriorityThan(cheapest.getPriceLevel()))) {
                    cheapest = unitLevel;
                }
            }
        }
        return cheapest;
    }

    /**
     * Moves each component of the group's active items onto the unit price level target gives
     * it, leaving it where it is when target gives null.
     *
     * @return the sales items whose price level changed
     */
    private List<SalesItem> moveComponents(Function<SalesComponent, UnitPriceLevel> target) {
        List<SalesItem> changed = new ArrayList<SalesItem>();
        for (SalesItem item : getSalesItems()) {
            boolean itemChanged = false;
            for (SalesComponent comp : new ArrayList<SalesComponent>(item.getComponentList())) {
                UnitPriceLevel unitLevel = target.apply(comp);
                if (unitLevel != null) {
                    item.setComponentPriceLevel(comp, unitLevel);
                    itemChanged = true;
                }
            }
            if (itemChanged) {
                changed.add(item);
            }
        }
        return changed;
    }

    private List<SalesItem> getSalesItems() {
        List<SalesItem> items = new ArrayList<SalesItem>();
        for (SalesLineItem lineItem : new ArrayList<SalesLineItem>(itemGroup.getActiveItemsModifiable())) {
            items.addAll(lineItem.getSalesItems());
        }
        return items;
    }

    private Price priceChange(Price before) {
        return itemGroup.getTotal().subtract(before);
    }
}
