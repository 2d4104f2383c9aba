package melvefen.gui.ordering;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

/**
 * This is the default strategy for assigning combo groups to sales items that have been 
 * added to an account.
 * 
 * This strategy does a first pass on all the groups in a combo attempting to fulfill
 * the minimum quantity for each group, only using items that have not yet been assigned
 * to a InventoryComboGroup.
 * 
 * Following the main pass it will then do a second pass of a combo and assign remaining 
 * unassigned items to any group in which they match where max does not exceed min.
 * It will do this from the first group defined in the combo to the last.
 * 
 */
public class DefaultAutoAssignComboGroupStrategy extends AbstractAutoAssignComboGroupStrategy {

    public DefaultAutoAssignComboGroupStrategy(OrderComboHelper helper) {
        super(helper);
    }

    @Override
    public void assignItemsToComboGroups(List<SalesItem> newItemList, InventoryCombo combo) {
        Map<InventoryComboGroup,SalesQuantity> currentAssignedQtys = new HashMap<InventoryComboGroup, SalesQuantity>();
        List<SalesItem> remainingItem = new ArrayList<SalesItem>(newItemList);
        // First pass: each group takes matched, unassigned items in list order until it reaches
        // its minimum quantity.
        for (final InventoryComboGroup group : combo.getGroups())
        {
            // Matching runs against the full list, so items taken by an earlier group can come up
            // again. Those are logged, not reassigned.
            List<? extends SalesLineItem> matchedItems = group.getMatchedItems(newItemList);
            SalesQuantity currentMin = SalesQuantity.ZERO;
            // Stops once the minimum is reached, so the last item can overshoot it. With a min of
            // 2 and quantities 1 and 3, the group ends at 4.
            for ( int index = 0; currentMin.lessThan(group.getMinQuantity()) && index < matchedItems.size();index++)
            {
                SalesLineItem currItem = matchedItems.get(index);
                if (currItem instanceof SalesItem )
                {
                    final SalesItem currSalesItem = (SalesItem)currItem;
                    if (currSalesItem.getInventoryComboGroup() == null)
                    {
                        getHelper().setComboGroup(currSalesItem, group);
                        currentMin = currentMin.add(currSalesItem.getQuantity());
                        remainingItem.remove(currSalesItem);
                    }
                    else
                        MelveFen.LOG.warn("Unexpected assigning of a InventoryComboGroup to a SalesItem - where the salesItem has a InventorycomboGroup of " 
                                + currSalesItem.getInventoryComboGroup() +". Item: " +  currSalesItem );
                }
            }
            // Keeps each group's first-pass total so the second pass tops up from there.
            currentAssignedQtys.put(group, currentMin);
        }

        // Second pass over the items not assigned in the first pass
        if (!remainingItem.isEmpty())
        {
            for (final InventoryComboGroup group : combo.getGroups())
            {
                // Only groups whose max does not exceed their min are topped up, from the first
                // group to the last.
                if (!group.getMaxQuantity().greaterThan(group.getMinQuantity()))
                {
                    // Matching here runs only against items the first pass left unassigned.
                    List<? extends SalesLineItem> matchedItems = group.getMatchedItems(remainingItem);
                    SalesQuantity currentMin = currentAssignedQtys.get(group);
                    int index = 0;
                    while (currentMin.lessThan(group.getMaxQuantity()))
                    {
                        SalesLineItem currItem = matchedItems.get(index);
                        if (currItem instanceof SalesItem )
                        {
                            final SalesItem currSalesItem = (SalesItem)currItem;
                            if (currSalesItem.getInventoryComboGroup() == null)
                            {
                                getHelper().setComboGroup(currSalesItem, group);
                                currentMin = currentMin.add(currSalesItem.getQuantity());
                                remainingItem.remove(currSalesItem);
                            }
                            else
                                MelveFen.LOG.warn("Unexpected assigning of a InventoryComboGroup to a SalesItem - where the salesItem has a InventorycomboGroup of " 
                                        + currSalesItem.getInventoryComboGroup() +". Item: " +  currSalesItem );
                        }
                        index ++;
                    }
                }
            }
        }

        // Anything still unassigned after both passes is logged as an error.
        if ( !remainingItem.isEmpty() )
            MelveFen.LOG.error("Tried to autoAssignComboGroupsToItems with an list of items had excessive items! " +  remainingItem.toString());

    }
}
