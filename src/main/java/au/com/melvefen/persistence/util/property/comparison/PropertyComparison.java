/*
 * Tests a property value against a rule's value.
 */
package au.com.melvefen.persistence.util.property.comparison;

public interface PropertyComparison
{

    boolean matches(Object propertyValue, Object value);
}
