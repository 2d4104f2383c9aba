/*
 * Matches when the property value's string form begins with the rule value's string form, ignoring
 * case; two nulls match, but one null alone does not.
 */
package au.com.melvefen.persistence.util.property.comparison;

import au.com.melvefen.util.StringUtils;

public class StartsWithComparison implements PropertyComparison
{

    @Override
    public boolean matches(Object propertyValue, Object value)
    {
        if (propertyValue == null)
        {
            return value == null;
        }

        if (value == null)
        {
            return false;
        }

        return StringUtils.startsWithIgnoreCase(String.valueOf(propertyValue), String.valueOf(value));
    }
}
