package melvefen.gui.ordering;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountItemsHelper;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;

/**
 * Combo ordering logic: limits quantities per group, assigns groups to items, and builds or splits
 * sales combos in an account.
 */
public final class OrderComboHelper
{
    private final GuiHandler gui;
    private AutoAssignComboGroupStrategy strategy;

    public OrderComboHelper(GuiHandler handler)
    {
        this.gui = handler;
        // The strategy is given this helper, so its group assignments go through setComboGroup.
        this.strategy = new DefaultAutoAssignComboGroupStrategy(this);
    }

    /**
     * 
     * @param item Item comparing
     * @param comboGroup ComboGroup including the Item
     * @param totalOrderedQty Total quantity including ordered already
     * @param comboItems ComboItems to be ammended for the new item TODO: This should not be required here.
     * @param quantity The new quantity ordered
     *        This can be negative if one is deleting the item
     * @param isIncrementQty False if setting the quantity
     * @return The new quantity
     */
    public SalesQuantity doOverOrderedComboItems( InventoryItem item, InventoryComboGroup comboGroup, SalesQuantity totalOrderedQty, List<SalesItem> comboItems, SalesQuantity quantity, boolean isIncrementQty )
    {
        SalesQuantity newQty = quantity;
        boolean userWarned = false;
        // Limit the requested quantity to the maximum quantity of the group
        if(quantity.greaterThan(comboGroup.getMaxQuantity())){
            // The dialog only appears when the max is at least one. The cap and userWarned apply
            // either way.
            if(comboGroup.getMaxQuantity().compareTo(SalesQuantity.ONE) >= 0){
                gui.displayOkDialog("Too many items ordered", "This combo is limited to " + comboGroup.getMaxQuantity() + " of this group.");
            }
            newQty =  comboGroup.getMaxQuantity();
            userWarned = true;
        }
        // Running total of the quantities of the sales items in comboItems that contain this
        // inventory item.
        SalesQuantity existingOrderedItemQty = SalesQuantity.ZERO;
        boolean handledOverOrder = false;
        for ( final SalesItem currentSalesItem : comboItems )
        {
            for ( SalesComponent currentComp : currentSalesItem.getComponentList())
            {
                InventoryItem currentItem = currentComp.getInventoryItem();
                if (currentItem.equals(item))
                {
                    existingOrderedItemQty = existingOrderedItemQty.add(currentSalesItem.getQuantity() );
                    // Check if this already exists as an equivalent item
                    // And subtract/adjust existing item if this exceeds the max quantity.
                    // Although if the existing qty for this equivalent item has a larger qty than new qty
                    //  TODO: we really should see if we can do an inverse set of
                    // items so that the items coming into this group are ordered with the 
                    // smaller size and the sizes are inversley set to qty * (minSize_Qty / size)
                    if ( totalOrderedQty.equals(comboGroup.getMaxQuantity()) && isIncrementQty )
                    {
                        // The group is already at its max and this is an increment, so minus one
                        // is returned.
                        newQty = SalesQuantity.ONE.negate();
                        handledOverOrder = true;
                    }
                    else if ( totalOrderedQty.greaterThan(comboGroup.getMaxQuantity() ))
                    {
                        // With a total of 5 and a max of 3, diff is 2. The reduction is capped at
                        // the equivalent items' total, so if they hold 1 the result is -1.
                        SalesQuantity diff = totalOrderedQty.subtract(comboGroup.getMaxQuantity());
                        if ( diff.lessThanOrEquals(currentSalesItem.getEquivalentItemsTotalQuantity(comboItems))){
                            newQty = diff.negate();
                        }
                        else{
                            newQty = currentSalesItem.getEquivalentItemsTotalQuantity(comboItems).negate();
                        }
                        handledOverOrder = true;
                    }

                    // When setting rather than incrementing the qty, the new qty
                    // is adjusted by the qty of the existing equivalent items.
                    else if ( !isIncrementQty )
                    {
                        // Setting replaces the equivalent items' quantity with the new one. A
                        // total of 4, equivalent 2 and new 3 gives a new total of 5 and a returned
                        // quantity of 1.
                        SalesQuantity newTotalOrderedQty = totalOrderedQty.subtract(currentSalesItem.getEquivalentItemsTotalQuantity(comboItems) ).add(newQty);
                        newQty = newQty.subtract(currentSalesItem.getEquivalentItemsTotalQuantity(comboItems));
                        if ( newTotalOrderedQty.lessThanOrEquals(comboGroup.getMaxQuantity()) )
                            handledOverOrder = true;
                    }
                }
            }
            // Checked after each sales item. If not yet handled and the result would pass the max,
            // what is left is returned: max 3, existing 2 gives 1. The dialog is skipped if the
            // cap dialog was already shown.
            if ( !handledOverOrder && existingOrderedItemQty.add(newQty).greaterThan(comboGroup.getMaxQuantity()))
            {
                // If the item is partly ordered, check what the difference between the qty allowed
                // and what is already ordered then subtract that.
                newQty = comboGroup.getMaxQuantity().subtract(existingOrderedItemQty);
                if ( !userWarned )
                    gui.displayOkDialog("Cannot order this amount.", "This combo is limited to " + comboGroup.getMaxQuantity() + " of this group.");
                return newQty;
            }
        }
        // The item is new to the combo but the group is full. With a max of one, the group's
        // matched items are removed from comboItems and one is ordered. Otherwise zero is returned
        // and the user is asked to remove an item.
        if ( existingOrderedItemQty.equals(0L) && totalOrderedQty.greaterThanOrEquals(comboGroup.getMaxQuantity()))
        {
            if ( comboGroup.getMaxQuantity().equals(1L))
            {
                comboItems.removeAll(comboGroup.getMatchedItems(comboItems));
                newQty  = SalesQuantity.ONE;
            }
            else
            {
                newQty  = SalesQuantity.ZERO;
                gui.displayOkDialog("Cannot order this amount.", "This combo is limited to " + comboGroup.getMaxQuantity() + " items from this group.  Select an item to remove.");
                userWarned = true;
            }
        }
        return newQty;
    }

    /**
     * Copies every list in the map into one new list. An item held in several lists appears
     * several times.
     */
    public List<SalesItem> getAllItemsFromMap(Map<InventoryComboGroup,List<SalesItem>> map)
    {
        List<SalesItem> allItems = new ArrayList<SalesItem>();
        for (List<SalesItem> lists : map.values())
            allItems.addAll(lists);
        return allItems;
    }

    /**
     * Each item goes to the front of the first group, in key iteration order, that matches it.
     * Placed items are removed from toAdd, so an item lands in at most one group and unmatched
     * items stay in toAdd.
     */
    public void addItemsToGroupMap(Map<InventoryComboGroup,List<SalesItem>> comboListMap, List<SalesItem> toAdd)
    {
        for (final InventoryComboGroup group : comboListMap.keySet())
        {
            List localToAdd = group.getMatchedItems(toAdd);
            if ( localToAdd != null && !localToAdd.isEmpty())
            {
                List oldList = comboListMap.get(group);
                // Removing first keeps an item already in the list from appearing twice.
                oldList.removeAll(localToAdd);
                oldList.addAll(0,localToAdd);
                comboListMap.put(group,oldList);
                toAdd.removeAll(localToAdd);
            }
        }
    }

    /**
     * Assigns a inventory combo group to a sales item.
     *
     * @param newItem The sales item to assign the group to
     * @param theComboGroup The combo group, or null to clear it
     */
    public void setComboGroup(SalesItem newItem,  final InventoryComboGroup theComboGroup)
    {
        newItem.setInventoryComboGroup(theComboGroup);
    }

    /**
     * Given an initial set of items, this will determine which items can
     * be assigned to which combo groups, using the current assignment strategy.
     * Nothing is assigned if the items do not match the combo.
     *
     * @param combo The combo whose groups are assigned
     * @param newItemList The items to assign
     */
    public void autoAssignComboGroupsToItems( InventoryCombo combo, List<SalesItem> newItemList )
    {
        // Items that do not match the combo are left unassigned. This is only logged, and nothing
        // is thrown.
        if (!combo.matchesItems( newItemList) )
        {
            MelveFen.LOG.error("Tried to autoAssignComboGroupsToItems with an list of items that were not matched to the combo!");
            return;
        }
        strategy.assignItemsToComboGroups(newItemList, combo);
    }


    /**
     * This scans a account for the specified salesItem and if it is able to do so, inserts the 
     * <b>comboToInsert</b> salesCombo into the account.
     *
     * Essentially, the items from <b>comboToInsert</b> are matched to equivalent items in the
     * account and a new combo is created from them.
     *
     *
     * @param acc Account to insert comboToInsert into. 
     * @param comboToInsert
     */
    public void replaceItems(Account acc, SalesCombo comboToInsert, Terminal term, User usr)
    {
        // Account items collected for the new combo, in the combo's item order.
        final List<SalesItem> newItemList = new ArrayList<SalesItem>();
        // Stops one account item being counted against two combo items.
        Set<SalesItem> itemsCounted = new HashSet<SalesItem>();
        // When customers are not assigned per seat, seats are ignored in the equivalence check.
        boolean ignoreSeat = !SystemProperty.getInstance().isCustomerAssignmentPerSeat();
        // TODO: Logic for splitting up items based on the payments and previous combo groups
        
        for (SalesItem currentComboItem : comboToInsert.getSalesItems())
        {
            SalesQuantity comboItemQtyRemaining = currentComboItem.getQuantity();
            boolean localSuccess = false;
            for (SalesItem currentItem : acc.getItemHelper().getSalesItems())
            {
                if (itemsCounted.contains(currentItem)) continue;
                if ( currentItem.isEquivalentTo(currentComboItem, true, ignoreSeat))
                {
                    itemsCounted.add(currentItem);
                    newItemList.add(currentItem);
                    
                    // If this item is less than the qty to combine
                    // then subtract what we are left with
                    // and reiterate
                    if ( currentItem.getQuantity().lessThan( comboItemQtyRemaining))
                    {
                        // If the combo needs 3 and this account item has 1, 2 remain and the
                        // search moves on to the next equivalent item.
                        comboItemQtyRemaining =  comboItemQtyRemaining.subtract(currentItem.getQuantity());
                        continue;
                    }

                    // If this item is equal to the qty to combine
                    // then subtract what we are left with simply
                    // and exit the loop.
                    else if ( currentItem.getQuantity().equals( comboItemQtyRemaining))
                    {
                        comboItemQtyRemaining = comboItemQtyRemaining.subtract(currentItem.getQuantity());
                        localSuccess = true;
                    }

                    // This item is greater than the qty left to combine
                    // So we need to split the item
                    // and exit the loop.
                    else
                    {
                        // The surplus is split off. An account item of 5 with 2 still needed
                        // splits with 3.
                        currentItem.split(currentItem.getQuantity().subtract(  comboItemQtyRemaining  ), new EventContext(term, usr));
                        localSuccess = true;
                    }
                    break;
                }
            }
            // Thrown when the account cannot cover a combo item's quantity. Splits already made
            // for earlier combo items stay in place.
            if ( !localSuccess)
                throw new IllegalStateException("Unable to replace items in the account with this combo, not all requisite items in this account to be replaced.");
        }
        // Groups are assigned before the account combo is created from the collected items.
        autoAssignComboGroupsToItems(comboToInsert.getCombo(), newItemList);
        final SalesCombo accountCombo = comboToInsert.getCombo().createSalesCombo(newItemList, comboToInsert.getQuantity(), term, usr);
        accountCombo.courseChanged();
        acc.getItemHelper().addItem(accountCombo);
    }

    /**
     * Breaks a combo back into separate items at their original prices. This is refused once the
     * combo has finance transactions.
     */
    public void replaceCombo(Account account, SalesCombo comboToReplace, Terminal term, User usr){
        if ( comboToReplace.hasFinanceTransactions()){
            throw new IllegalArgumentException("Cannot split up this combo, it has been paid for.");
        }
        // Each item loses its combo, group and combo price before it is added back to the account
        // as an active item.
        for ( SalesItem item : comboToReplace.getSalesItems())
        {
            item.setCombo(null);
            setComboGroup(item, null);
            item.resetToOriginalPrice();
            new AccountItemsHelper(account).addActiveItems(item);
        }
        // Items are detached before the combo itself is removed from the account.
        comboToReplace.removeAllItems();
        account.getItemHelper().removeItem(comboToReplace, new EventContext(term, usr));
    }

    /**
     * Orders each group's default quantity of every publicly accessible linked unit, limited by
     * what the group's max still allows. New items are appended to the group's list in the map.
     */
    public void orderDefaultItems( Map<InventoryComboGroup,List<SalesItem>> orderedItemMap, TriggerActivationContext context)
    {
        for ( Map.Entry<InventoryComboGroup, List<SalesItem>> entry : orderedItemMap.entrySet())
        {
            for ( InventoryComboGroupItemUnitLink link : entry.getKey().getGroupUnitLink())
            {
                if ( link.getDefaultQty() != null && link.getDefaultQty().greaterThan( SalesQuantity.ZERO)
                        && link.getItemUnit().isPubliclyAccessible())
                {
                    SalesQuantity qtyToOrder = link.getDefaultQty();
                    if ( entry.getKey().getMaxQuantity() != null )
                    {
                        // The list includes items ordered for earlier links. With a max of 3 and 2
                        // already in the list, a default of 2 is cut to 1.
                        SalesQuantity max = entry.getKey().getMaxQuantity();
                        if ( !entry.getValue().isEmpty())
                        {
                            for (SalesItem item : entry.getValue())
                                max = max.subtract(item.getQuantity());
                        }
                        // The qty to order exceeds the max
                        // so set the EffectiveQty to the max left.
                        if ( qtyToOrder.greaterThan(max))
                            qtyToOrder = max;
                    }
                    // Once nothing is left under the max, the group's remaining links are skipped.
                    if ( qtyToOrder.greaterThan(SalesQuantity.ZERO))
                    {
                        final InventoryItemUnit unit = link.getItemUnit();
                        final UnitPriceLevel priceLevel = unit.getActiveUnitPriceLevel(context, new Date(),context. getAccount());
                        // A unit with no active price level is skipped without ordering.
                        if ( priceLevel != null)
                        {
                            final SalesItem newItem = new SalesItem(Terminal.getLocalHost(), context.getUser());
                            newItem.setQuantity(qtyToOrder, context);
                            newItem.createComponent(unit, priceLevel);
                            newItem.setCourse(entry.getKey().getItemCourse(unit.getItem()));
                            entry.getValue().add(newItem);
                        }
                    }
                    else
                        break;
                }
            }
        }
    }
}
