/*
 * Compares two rows, each an Object array, by the value in one column, for sorting table data.
 * Null rows sort after non-null ones. Within the column, values whose text parses as a double
 * compare numerically; otherwise they use their natural Comparable order, with null cells last.
 */
package au.com.melvefen.util;

import java.io.Serializable;
import java.util.Comparator;

public class IndexSorter
    implements Comparator, Serializable
{

    /**
     * Column to compare; it must be a valid index in every row, or the array access throws.
     */
    private int columnIndex;

    public IndexSorter(int yourIndex)
    {
        columnIndex = yourIndex;
    }

    @Override
    @SuppressWarnings(value =
    {
        "unchecked"
    })
    public int compare(Object o1, Object o2)
    {
        // A null row returns 1 against a non-null row, which places it at the end of an ascending
        // sort.
        if(o1 == null)
        {
            if(o2 == null)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        else
        {
            if(o2 == null)
            {
                return -1;
            }
        }
        // Cells must implement Comparable, or the cast throws ClassCastException.
        Comparable comp1 = (Comparable)((Object[])o1)[columnIndex];
        Comparable comp2 = (Comparable)((Object[])o2)[columnIndex];

        try
        {
            // Parsing the text lets numbers sort by value: "10" and "9" compare as 10.0 > 9.0,
            // whereas string order would put "10" before "9".
            return compareValues(Double.valueOf(comp1.toString()),
                                 Double.valueOf(comp2.toString()));
        }
        catch(RuntimeException e)
        {
            // not numeric, fall back to natural ordering
        }
        // Reached when a cell is null (toString throws) or is not numeric (valueOf throws);
        // natural ordering is used from here on.
        if(comp1 == null)
        {
            if(comp2 == null)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        else if(comp2 == null)
        {
            return -1;
        }
        else
        {
            return comp1.compareTo(comp2);
        }
    }

    @SuppressWarnings(value =
    {
        "unchecked"
    })
    private int compareValues(Comparable comp1, Comparable comp2)
    {
        Comparable firstComp = null;
        Comparable secondComp = null;

        if(comp1 instanceof Integer)
        {
            firstComp = new Double(Integer.valueOf(((Integer)comp1).intValue()).intValue());
        }
        else if(comp1 instanceof Long)
        {
            firstComp = new Double(Long.valueOf(((Long)comp1).longValue()).longValue());
        }
        else
        {
            firstComp = comp1;
        }

        if(comp2 instanceof Integer)
        {
            secondComp = new Double(Integer.valueOf(((Integer)comp2).intValue()).intValue());
        }
        else if(comp2 instanceof Long)
        {
            secondComp = new Double(Long.valueOf(((Long)comp2).longValue()).longValue());
        }
        else
        {
            secondComp = comp2;
        }

        // Both values are compared as Double when they started as Integer or Long; any other type
        // is compared as it came in.
        return firstComp.compareTo(secondComp);
    }
}
