/*
 * Converts numeric cells to the exact Number type the property declares, boxed or primitive. The
 * declared type is read once, and it selects both the parser and how the value is written back.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

import java.math.BigDecimal;
import java.math.BigInteger;

public class NumericPropertyConverter extends AbstractPropertyConverter<Number> {

    private final Class clazz;

    public NumericPropertyConverter(PropertiedObject.Property<? extends Number> property) {
        super(property);
        // The declared type is captured once at construction, so each cell conversion only
        // compares classes.
        this.clazz = getPropertyType();
    }

    @Override
    protected Number createValueForString(String value) {
        // For example, "12" on an int property gives Integer 12. "3.5" on an int property throws
        // NumberFormatException, which the base class logs and turns into the blank value. That
        // value is null unless a blank value was set.
        if (clazz.isPrimitive()) {
            if (int.class.equals(clazz)) {
                return Integer.valueOf(value);
            } else if (double.class.equals(clazz)) {
                return Double.valueOf(value);
            } else if (long.class.equals(clazz)) {
                return Long.valueOf(value);
            } else {
                // Primitives other than int, double and long fail here. The base class catches the
                // failure, so a cell for such a property always becomes the blank value.
                throw new IllegalArgumentException("Cannot convert String to clazz:" + clazz + " for value " + value);
            }
        } else {
            if (Integer.class.equals(clazz)) {
                return Integer.valueOf(value);
            } else if (Long.class.equals(clazz)) {
                return Long.valueOf(value);
            } else if (Double.class.equals(clazz)) {
                return Double.valueOf(value);
            } else if (BigDecimal.class.equals(clazz)) {
                return BigDecimal.valueOf(Double.parseDouble(value));
            } else if (BigInteger.class.equals(clazz)) {
                // The text must be a whole number within long range. Otherwise parsing throws and
                // the blank value is used.
                return BigInteger.valueOf(Long.parseLong(value));
            } else {
                throw new IllegalArgumentException("Cannot convert String to clazz:" + clazz + " for value " + value);
            }
        }
    }

    @Override
    public void setPropertyValue(PropertiedObject object, Number propertyValue) {
        if (clazz.isPrimitive()) {
            // A blank cell converts to null by default, which cannot be stored in a primitive, so
            // the property is never set with it.
            if (propertyValue == null) {
                throw new IllegalArgumentException("Cannot pass a null reference to a primitive:" + getProperty());
            }
            if (int.class.equals(clazz)) {
                PropertiedObject.PropsHelper.setPropertyValue(object, getProperty(), propertyValue);
            } else if (long.class.equals(clazz)) {
                PropertiedObject.PropsHelper.setPropertyValue(object, getProperty(), propertyValue.longValue());
            } else if (double.class.equals(clazz)) {
                PropertiedObject.PropsHelper.setPropertyValue(object, getProperty(), propertyValue.doubleValue());
            } else if (float.class.equals(clazz)) {
                PropertiedObject.PropsHelper.setPropertyValue(object, getProperty(), propertyValue.floatValue());
            }
        }
        super.setPropertyValue(object, propertyValue);
    }

}
