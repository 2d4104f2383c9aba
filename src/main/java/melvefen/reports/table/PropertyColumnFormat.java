/*
 * A column whose values are read through a PropertyAccessor, with the column class taken from the
 * property's type. Primitive types are widened to their wrappers, for example int becomes Integer.
 * Constructors given only a Property use its user-visible label as the column name. The identifier
 * is the property itself rather than the name.
 */
package melvefen.reports.table;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import java.text.Format;

import org.apache.commons.lang.ClassUtils;

/**
 * Departs from ColumnFormat by allowing access directly to the property information.
 */
public class PropertyColumnFormat extends AbstractColumnFormat {
    private final PropertyAccessor propAccessor;

    /**
     * Delegates with a null format, so the name comes from the property's user-visible label.
     */
    public PropertyColumnFormat(PropertiedObject.Property newProp) {
        this(newProp, null);
    }

    public PropertyColumnFormat(String columnName, PropertiedObject.Property newProp) {
        this(columnName, newProp, null);
    }

    public PropertyColumnFormat(PropertiedObject.Property newProp, Format newFormat) {
        this(newProp.getUserVisibleLabel(), newProp, newFormat);
    }

    public PropertyColumnFormat(String columnName, PropertyAccessor newPropAccessor, Format newFormat) {
        // primitiveToWrapper turns int.class into Integer.class and leaves non-primitive types
        // unchanged.
        super(columnName, ClassUtils.primitiveToWrapper(newPropAccessor.getProperty().getObjectTypeFromMethod()), newFormat);
        propAccessor = newPropAccessor;
    }

    /**
     * Returns the property of the inner property accessor.
     */
    public PropertiedObject.Property getProperty() {
        return propAccessor.getProperty();
    }

    /**
     * Returns the inner PropertyAccessor object.
     */
    public PropertyAccessor getPropertyAccessor() {
        return propAccessor;
    }

    /**
     * Returns getProperty() as the identifier.
     */
    @Override
    public Object getIdentifier() {
        // Columns are therefore identified by their property, so renaming a column does not change
        // its identifier.
        return getProperty();
    }

    @Override
    public Object resolveColumnValue(Object baseObject) {
        return propAccessor.resolveValue(baseObject);
    }
}
