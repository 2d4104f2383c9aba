/*
 * Matches by equals, treating two nulls as equal and a null property value as unequal to anything
 * non-null.
 */
package au.com.melvefen.persistence.util.property.comparison;

public class EqualsComparison implements PropertyComparison
{

    @Override
    public boolean matches(Object propertyValue, Object value)
    {
        if (propertyValue == null)
        {
            return value == null;
        }

        return propertyValue.equals(value);
    }

}
