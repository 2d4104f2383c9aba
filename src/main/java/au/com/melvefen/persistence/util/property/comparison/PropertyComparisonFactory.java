/*
 * Builds a new PropertyComparison for a ComparisonType from a static type-to-class table, making
 * one instance by reflection on each call.
 */
package au.com.melvefen.persistence.util.property.comparison;

import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

public class PropertyComparisonFactory
{

    /**
     * Every ComparisonType value has an entry here; a type added without one makes
     * createComparisonFor throw.
     */
    private static final Map<ComparisonType, Class<? extends PropertyComparison>> map = new HashMap<ComparisonType, Class<? extends PropertyComparison>>();

    static
    {
        map.put(ComparisonType.Equals, EqualsComparison.class);
        map.put(ComparisonType.StartsWith, StartsWithComparison.class);
        map.put(ComparisonType.BeforeInc, BeforeIncComparison.class);
        map.put(ComparisonType.AfterInc, AfterIncComparison.class);
    }

    private PropertyComparisonFactory()
    {
    }

    public static PropertyComparison createComparisonFor(ComparisonType compType)
    {
        // A null type also finds no entry and so throws.
        Class<? extends PropertyComparison> clazz = map.get(compType);
        if (clazz == null)
        {
            throw new IllegalArgumentException("I don't know about this comparison type!" + compType);
        }
        try
        {
            // Needs an accessible no-argument constructor; if instantiation fails, the error is
            // logged and null is returned, so callers must handle null.
            return clazz.newInstance();
        }
        catch (InstantiationException ex)
        {
            MelveFen.LOG.error("Cannot instantiate property comparison:", ex);
        }
        catch (IllegalAccessException ex)
        {
            MelveFen.LOG.error("Cannot instantiate property comparison:", ex);
        }
        return null;
    }
}
