/*
 * Defines how rule strings become values and how the ValueOperation and PropertyComparison that
 * transform and compare them are found.
 */
package au.com.melvefen.persistence.util.property;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.util.property.comparison.ComparisonType;
import au.com.melvefen.persistence.util.property.comparison.PropertyComparison;
import au.com.melvefen.persistence.util.property.operation.OperationType;
import au.com.melvefen.persistence.util.property.operation.ValueOperation;

public interface PropertyValueHelper
{
    ValueOperation findOperation(OperationType op);

    PropertyComparison findComparison(ComparisonType comp);

    /**
     * resolveValue passes this result straight into resolveProperty together with the same string.
     */
    Class<? extends PropertiedObject> resolveClazz(String propertyString);

    PropertiedObject.Property resolveProperty(Class<? extends PropertiedObject> clazz, String clazzPropString);

    Object getTransformedValue(ValueOperation op, Object someValue);

    Object resolveValue(String propertyString);
}
