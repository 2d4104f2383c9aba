/*
 * Totals how much of each inventory item and each combo a list of sales line items uses. The
 * constructor walks the list and expands each sales item through its components into ingredient
 * quantities scaled by portion size, and it records combos separately. Both maps are filled only
 * through the private addQuantity chain, which ends in one generic method that keeps running sums
 * and drops a key whose sum reaches zero. Lookups return zero for unknown keys, while the total,
 * emptiness check, entry iteration and text form cover only the ingredient map, not combos.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.units.SalesQuantity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

/**
 * Convenience class that represents the total ordered quantities for a list of sales items.
 * 
 */
public class OrderedQuantity
{
    // item quantities only contain ingredients.
    private HashMap<InventoryItem, SalesQuantity> itemQuantity = new HashMap();
    /**
     * Combo totals, keyed by the combo itself rather than by its ingredients; they are left out of
     * getTotalQuantity, isEmpty and toString.
     */
    private HashMap<InventoryCombo, SalesQuantity> comboQuantity = new HashMap();

    /**
     * Starts with both maps empty, and no public method adds to them, so an instance built this
     * way reports zero for every lookup.
     */
    public OrderedQuantity()
    {}

    /**
     * useUncommited picks getUnsavedQuantity over getQuantity for every line, combo and combo
     * member alike. Each element must be a SalesLineItem or the cast throws ClassCastException,
     * and lines that are neither SalesItem nor SalesCombo add nothing.
     */
    public OrderedQuantity(List items, boolean useUncommited)
    {
        if (items == null)
        {
            // A null list gives the same empty result as the no-argument constructor.
            return;
        }
        Iterator it = items.iterator();
        while (it.hasNext())
        {
            SalesLineItem toAdd = (SalesLineItem) it.next();

            if (toAdd instanceof SalesItem)
            {
                if (useUncommited)
                {
                    addQuantity((SalesItem) toAdd, toAdd.getUnsavedQuantity());
                }
                else
                {
                    addQuantity((SalesItem) toAdd, toAdd.getQuantity());
                }
            }
            else if (toAdd instanceof SalesCombo)
            {
                SalesCombo combo = (SalesCombo) toAdd;
                // Each member of the combo is expanded into ingredients using its own quantity,
                // not the combo line's quantity.
                for (SalesItem item : combo.getSalesItems())
                {
                    if (useUncommited)
                    {
                        addQuantity(item, item.getUnsavedQuantity());
                    }
                    else
                    {
                        addQuantity(item, item.getQuantity());
                    }
                }

                // The combo itself is also counted in comboQuantity, using the combo line's
                // quantity.
                if (useUncommited)
                {
                    addQuantity(combo.getCombo(), toAdd.getUnsavedQuantity());
                }
                else
                {
                    addQuantity(combo.getCombo(), toAdd.getQuantity());
                }
            }
        }
    }

    public SalesQuantity getQuantity(InventoryItem toCheck)
    {
        // Absent items report zero, and a key is kept only while its sum passes notEquals(0), so a
        // present key never maps to a zero total.
        return itemQuantity.containsKey(toCheck) ? itemQuantity.get(toCheck) : SalesQuantity.ZERO;
    }

    public SalesQuantity getQuantity(InventoryCombo toCheck)
    {
        return comboQuantity.containsKey(toCheck) ? comboQuantity.get(toCheck) : SalesQuantity.ZERO;
    }

    /**
     * Returns the total quantity of all items in this set. Sums the quantity of all items represented.
     * 
     * @return the total quantity.
     */
    public SalesQuantity getTotalQuantity()
    {
        // Sums only ingredient totals and leaves combo quantities out; an empty map gives
        // SalesQuantity.ZERO.
        SalesQuantity totalQuantity = SalesQuantity.ZERO;
        Iterator it = itemQuantity.values().iterator();
        while (it.hasNext())
        {
            totalQuantity = totalQuantity.add((SalesQuantity) it.next());
        }
        return totalQuantity;
    }

    public Iterator entryIterator()
    {
        // Iterates the live map's entries of InventoryItem to SalesQuantity, so calling
        // Iterator.remove would change this object.
        return itemQuantity.entrySet().iterator();
    }

    public Collection getItemKeys()
    {
        // A read-only view of the keys, not a snapshot.
        return Collections.unmodifiableSet(itemQuantity.keySet());
    }

    public Collection getComboKeys()
    {
        return Collections.unmodifiableSet(comboQuantity.keySet());
    }

    private void addQuantity(SalesItem toAdd, SalesQuantity newQuantity)
    {
        // Multiplies the line quantity by each component's portion size and credits the result to
        // that component's inventory item. For example, 3 ordered with a portion size of 0.25 adds
        // 0.75 to that ingredient. A sales item with no components adds nothing.
        Iterator it = toAdd.getComponentList().iterator();
        while (it.hasNext())
        {
            SalesComponent component = (SalesComponent) it.next();
            // multiply the amount to add to the portion sizes.
            SalesQuantity quantity = newQuantity.multiply(new SalesQuantity(BigDecimal.valueOf(component.getUnit()
                    .getPortion().getSize())));
            addQuantity(component.getInventoryItem(), quantity);
        }
    }

    private void addQuantity(InventoryItem toAdd, SalesQuantity addAmount)
    {
        addQuantity(toAdd, itemQuantity, addAmount);
    }
    private void addQuantity(InventoryCombo toAddCombo, SalesQuantity addAmount)
    {
        addQuantity(toAddCombo, comboQuantity, addAmount);
    }

    private <T extends Inventory> void addQuantity(T keyToAdd, Map<T, SalesQuantity> quantityMap, SalesQuantity addAmount)
    {
        if (quantityMap.containsKey(keyToAdd))
        {
            // Removing the key first means the put below re-inserts the new sum, while a sum of
            // zero simply stays removed.
            SalesQuantity currentAmount = quantityMap.remove(keyToAdd);
            SalesQuantity newAmount = currentAmount.add(addAmount);
            if (newAmount.notEquals(0))
            {
                quantityMap.put(keyToAdd, newAmount);
            }
            else if (newAmount.equals(0L))
            {
                quantityMap.remove(keyToAdd);
            }
        }
        else if (addAmount.notEquals(0))
        {
            // A first, non-zero amount starts the sum; a zero amount never creates an entry.
            quantityMap.put(keyToAdd, addAmount);
        }
        else
        {
            quantityMap.remove(keyToAdd);
        }
    }

    public boolean isEmpty()
    {
        // Only ingredient totals count, so an instance that holds only combo totals still reads as
        // empty.
        return itemQuantity.isEmpty();
    }

    public String toString()
    {
        // Builds a bracketed, comma-separated list of each key's label, then " * ", then the
        // quantity's string form. Order follows HashMap iteration, and each key must be
        // Displayable or the cast throws.
        StringBuffer buffer = new StringBuffer(64);
        buffer.append('[');

        Iterator i = itemQuantity.entrySet().iterator();
        boolean isFirst = true;
        while (i.hasNext())
        {
            if (!isFirst)
            {
                buffer.append(", ");
            }

            Map.Entry entry = (Map.Entry) i.next();
            Displayable obj = (Displayable) entry.getKey();
            buffer.append(obj.getLabel());
            buffer.append(" * ");
            buffer.append(entry.getValue());
            isFirst = false;
        }
        buffer.append(']');

        return buffer.toString();
    }
}
