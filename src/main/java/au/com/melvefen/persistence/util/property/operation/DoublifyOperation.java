package au.com.melvefen.persistence.util.property.operation;

import melvefen.MelveFen;

public class DoublifyOperation implements ValueOperation<Double>
{

    @Override
    public Double operate(Object value)
    {
        // Null stays null and numbers give their double value. Other values are parsed from their
        // string form, and unparseable ones are logged and give null.
        if (value == null)
        {
            return null;
        }
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }

        try
        {
            return Double.valueOf(String.valueOf(value));
        }
        catch (NumberFormatException ex)
        {
            MelveFen.LOG.info("Cannot convert value to a double:" + value);
        }
        return null;
    }
}
