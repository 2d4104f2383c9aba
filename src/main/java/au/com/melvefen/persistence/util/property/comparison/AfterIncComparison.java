/*
 * Matches when compareTo puts the property value at or after the bound; a null bound matches
 * anything, and a null or non-Comparable property value fails any non-null bound.
 */
package au.com.melvefen.persistence.util.property.comparison;

public class AfterIncComparison implements PropertyComparison
{

    @Override
    public boolean matches(Object propertyValue, Object value)
    {
        if (value == null)
        {
            return true;
        }

        if (propertyValue == null)
        {
            return value == null;
        }

        if (propertyValue instanceof Comparable)
        {
            return ((Comparable) propertyValue).compareTo(value) >= 0;
        }

        return false;
    }
}
