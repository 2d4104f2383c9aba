/*
 * Turns rule strings into values and supplies the operation and comparison objects used on them.
 * resolveValue tries, in order, the <null>, <now> and <date> markers, then a class-and-property
 * reference through resolveClazz and resolveProperty, then resolveObject, and finally returns the
 * string itself. Subclasses supply resolveClazz, resolveObject and resolvePropertyValue, so they
 * decide which classes, objects and property values a string can name. Operation and comparison
 * lookups go to the two factories, which build a new instance on each call.
 */
package au.com.melvefen.persistence.util.property;

import au.com.melvefen.operator.date.DateOperatorFactory;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.util.property.comparison.ComparisonType;
import au.com.melvefen.persistence.util.property.comparison.PropertyComparison;
import au.com.melvefen.persistence.util.property.comparison.PropertyComparisonFactory;
import au.com.melvefen.persistence.util.property.operation.OperationType;
import au.com.melvefen.persistence.util.property.operation.ValueOperation;
import au.com.melvefen.persistence.util.property.operation.ValueOperationFactory;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;

public abstract class AbstractPropertyValueHelper implements PropertyValueHelper
{
    /**
     * Markers are matched ignoring case; DATE is a prefix followed by a day and month, as in
     * <date>25/12.
     */
    public static final String NULL = "<null>";
    public static final String NOW = "<now>";
    public static final String DATE = "<date>";

    /**
     * Parses day and month only; resolveValue sets the year afterwards.
     */
    private final DateFormat format = new SimpleDateFormat("dd/MM");

    @Override
    public ValueOperation findOperation(OperationType type)
    {
        return ValueOperationFactory.createOperationFor(type);
    }

    @Override
    public PropertyComparison findComparison(ComparisonType type)
    {
        return PropertyComparisonFactory.createComparisonFor(type);
    }

    @Override
    public PropertiedObject.Property resolveProperty(Class<? extends PropertiedObject> clazz, String clazzPropString)
    {
        if (clazzPropString == null)
        {
            return null;
        }

        int index = clazzPropString.indexOf(".");
        // The dot must be at index 2 or later, so the class part has at least two characters:
        // "ab.x" passes, while "a.x" or a string without a dot gives null.
        if (index < 2)
        {
            return null;
        }

        // Only the text after the first dot is used; the clazz argument decides where the property
        // is looked up.
        String propString = clazzPropString.substring(index + 1).trim();

        try
        {
            // The class must have a public field named Properties holding a
            // PropertiedObject.Props, read with get(null) as a static field.
            Field field = clazz.getField("Properties");
            PropertiedObject.Props props = (PropertiedObject.Props) field.get(null);
            return props.getProperty(propString);
        }
        catch (Exception ex)
        {
            // Any failure here, such as a missing field or a wrong type, is logged and becomes
            // null, so resolveValue moves on to its next step.
            MelveFen.LOG.error("Cannot resolve Property:" + propString + " for clazz :" + clazz);
            return null;
        }
    }

    @Override
    public Object getTransformedValue(ValueOperation op, Object someValue)
    {
        return op.operate(someValue);
    }

    @Override
    public Object resolveValue(String propertyString)
    {
        if (NULL.equalsIgnoreCase(propertyString))
        {
            return null;
        }

        if (NOW.equalsIgnoreCase(propertyString))
        {
            return new Date();
        }

        if (StringUtils.startsWithIgnoreCase(propertyString, DATE))
        {
            // Keeps everything after the first '>', so "<date>25/12" gives "25/12".
            String val = propertyString.substring(propertyString.indexOf(">") + 1);
            try
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(format.parse(val));
                // The parsed text carries no year, so the current year is set: "25/12" becomes 25
                // December of this year.
                cal.set(Calendar.YEAR, DateTimeUtils.getCurrentYear());
                return cal.getTime();
            }
            catch (ParseException ex)
            {
                MelveFen.LOG.warn("Cannot parse date, must be in format of dd/MM");
                // Text that is not dd/MM is passed to DateOperatorFactory, and its operator
                // supplies the value.
                DateOperatorFactory factory = new DateOperatorFactory();
                return factory.createOperator(val).getValue();
            }
        }

        PropertiedObject.Property resolvedProperty = resolveProperty(resolveClazz(propertyString), propertyString);
        if (resolvedProperty != null)
        {
            return resolvePropertyValue(resolvedProperty);
        }

        // Reached only when the string names no resolvable property.
        Object value = resolveObject(propertyString);
        if (value != null)
        {
            return value;
        }

        // Anything not recognised above is returned as the literal string.
        return propertyString;
    }

    protected abstract Object resolveObject(String propertyString);

    /**
     * Called only with a non-null property found by resolveProperty.
     */
    protected abstract Object resolvePropertyValue(PropertiedObject.Property resolvedProperty);
}
