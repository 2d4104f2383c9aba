package melvefen.database.sales.printSummary;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;

/**
 *
 * Abstract class to provide basic services to extending strategies
 *
 */
public abstract class AbstractSummaryGroupingStrategy implements SummaryGroupingStrategy
{
    private String identifier;

    /**
     * Insertion order is kept, so groups come out in the order their keys were first put in.
     */
    private Map<Object, List<SalesItemSummary> > groupMap = new LinkedHashMap<Object, List<SalesItemSummary>>();

    protected AbstractSummaryGroupingStrategy(String theIdentifier)
    {
        identifier = theIdentifier;
    }

    @Override
    public String toString()
    {
        return identifier;
    }

    /**
     * places the passed in summary into the correct list based on the passed in key
     * @param groupId Object Key to place the summary in the correct group
     * @param summary SalesItemSummary to insert into the correct group
     */
    protected void putIntoMap(Object groupId, SalesItemSummary summary)
    {
        // Keys are matched by equals, so equal group ids share one list; a list is created only
        // for the first summary of a key.
        List<SalesItemSummary> summaryList = groupMap.get(groupId);
        if (summaryList == null)
        {
            summaryList = new ArrayList<SalesItemSummary>();
            groupMap.put(groupId, summaryList);
        }
        summaryList.add(summary);
    }

    protected SalesItemSummaryGroup createNewSummaryGroup(List<SalesItemSummary> summaries, String systemState, Boolean reprinted)
    {
        // The summaries list must not be empty; the first summary supplies the group's label.
        SalesItemSummary summary = summaries.get(0);
        String description = summary.getLabel();
        Set<SalesCombo> combos = null;
        SalesQuantity quantity = SalesQuantity.ZERO;

        for (SalesItemSummary nextSummary : summaries)
        {
            // A null reprinted flag counts committed quantity without the reprint filter.
            if (reprinted == null)
            {
                quantity = quantity.add(nextSummary.getTotalCommittedQuantity(systemState));
            }
            else
            {
                quantity = quantity.add(nextSummary.getTotalCommittedQuantity(reprinted.booleanValue(), systemState));
            }
            combos = addCombos(nextSummary, combos);
        }

        SalesItemSummaryGroup group = new SalesItemSummaryGroup(summaries, quantity, description, systemState);
        group.setComboQuantity(getComboQty(combos, systemState));
        return group;
    }

    private SalesQuantity getComboQty(Set<SalesCombo> combos, String state)
    {
        // Stays null when no summary was a combo item, so the group can tell "no combos" from a
        // zero total.
        SalesQuantity qty = null;
        if (combos != null)
        {
            qty = SalesQuantity.ZERO;

            for (SalesCombo combo : combos)
            {
                if(state == null)
                {
                    qty = qty.add(combo.getQuantity());
                }
                else
                {
                    qty = qty.add(combo.getSavedQuantity(false, state));
                }
            }
        }
        return qty;
    }

    /**
     * Get the set of combos for the summary
     * @param nextSummary summary whose items' parent combos are collected
     * @param combos set to add to, created when null and needed
     * @return the combo set, or null if none was needed
     */
    private Set<SalesCombo> addCombos(SalesItemSummary nextSummary, Set<SalesCombo> combos)
    {
        // Only the summary's own item decides whether its items' parent combos are collected.
        if (nextSummary.getSalesItem().isComboItem())
        {
            if (combos == null)
            {
                // A set, so a combo shared by several items is counted once.
                combos = new HashSet<SalesCombo>();
            }

            for (SalesItem nextItem : nextSummary.getSalesItems())
            {
                if (nextItem.getParentCombo() != null)
                {
                    combos.add(nextItem.getParentCombo());
                }
            }
        }
        return combos;
    }

    protected SalesItemSummaryGroup createNewSummaryGroup(List<SalesItemSummary> summaries, String systemState, Boolean reprinted, boolean itemNameSort)
    {
        SalesItemSummary summary = summaries.get(0);
        // Only the first summary gets the sorting flag, before its label is read.
        summary.setSortingItemName(itemNameSort);
        String description = summary.getLabel();
        Set<SalesCombo> combos = null;
        SalesQuantity quantity = SalesQuantity.ZERO;

        for (SalesItemSummary nextSummary : summaries)
        {
            if (reprinted == null)
            {
                quantity = quantity.add(nextSummary.getTotalCommittedQuantity(systemState));
            }
            else
            {
                quantity = quantity.add(nextSummary.getTotalCommittedQuantity(reprinted.booleanValue(), systemState));
            }
            combos = addCombos(nextSummary, combos);
        }

        SalesItemSummaryGroup group = new SalesItemSummaryGroup(summaries, quantity, description, systemState);
        group.setComboQuantity(getComboQty(combos, systemState));
        return group;
    }

    /**
     * This replaces the map and drops any groups already put in, so call it before putIntoMap. For
     * 100 groups, capacity is 126 at load factor 0.8, which holds all 100 without a resize.
     */
    protected void initGroupMap(int size)
    {
        // Adjust the load factor so the data will fit into the map without
        // having to rehash it causing performance drops
        groupMap = new LinkedHashMap<Object, List<SalesItemSummary>>((int) (size * 1.25) + 1, 0.80f);
    }

    /**
     * This is the live entry set: entries of group key to summary list, in insertion order.
     */
    @SuppressWarnings("unchecked")
    protected Set getSummarySet()
    {
        return groupMap.entrySet();
    }
}
