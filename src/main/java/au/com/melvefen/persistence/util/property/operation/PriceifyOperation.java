/*
 * Converts a value to a Price: null stays null, a Price passes through, a Number is built from its
 * double value, and anything else is parsed from its string form.
 */
package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;

public class PriceifyOperation implements ValueOperation<Price>
{

    @Override
    public Price operate(Object value)
    {
        if (value == null)
        {
            return null;
        }
        if (value instanceof Price)
        {
            return (Price) value;
        }

        if (value instanceof Number)
        {
            return new Price(((Number) value).doubleValue(), 0.01D);
        }

        try
        {
            return Price.parsePrice(String.valueOf(value));
        }
        catch (NumberFormatException ex)
        {
            // Text that cannot be parsed yields null rather than an exception.
            MelveFen.LOG.info("Cannot convert value to a price:" + value);
        }
        return null;
    }
}
