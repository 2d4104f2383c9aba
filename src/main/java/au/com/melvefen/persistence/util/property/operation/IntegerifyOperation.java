package au.com.melvefen.persistence.util.property.operation;

import melvefen.MelveFen;

public class IntegerifyOperation implements ValueOperation<Integer>
{

    @Override
    public Integer operate(Object value)
    {
        // Null stays null and numbers give their int value. Other values are parsed from their
        // string form, and unparseable ones are logged and give null.
        if (value == null)
        {
            return null;
        }
        if (value instanceof Number)
        {
            return ((Number) value).intValue();
        }

        try
        {
            return Integer.valueOf(String.valueOf(value));
        }
        catch (NumberFormatException ex)
        {
            MelveFen.LOG.info("Cannot convert value to an integer:" + value);
        }
        return null;
    }
}
