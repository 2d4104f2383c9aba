/*
 * Matches when compareTo puts the property value at or before the bound; a null property value
 * always matches, while a null bound or a non-Comparable value does not.
 */
package au.com.melvefen.persistence.util.property.comparison;

public class BeforeIncComparison implements PropertyComparison
{

    @Override
    public boolean matches(Object propertyValue, Object value)
    {
        if (propertyValue == null)
        {
            return true;
        }

        if (value == null)
        {
            return false;
        }

        if (propertyValue instanceof Comparable)
        {
            return ((Comparable) propertyValue).compareTo(value) <= 0;
        }

        return false;
    }
}
